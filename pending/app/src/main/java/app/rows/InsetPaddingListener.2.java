// Library code (merged by R8) that was cut out of InsetPaddingListener.java when it came into the build;
// the real library supplies it. Kept here, not compiled.
    @Override
    public void b(Object obj) {
        switch (this.kind) {
            case 1:
                ((N_2) obj).r(this.offset);
                return;
            default:
                s0.b_2 listener = (s0.b_2) obj;
                // Any kind other than 1, including 2, takes this branch and casts the argument to
                // s0.b_2.
                int i = this.offset;
                listener.d(i);
                return;
        }
    }


    /**
     * Only kind and offset are stored. source, first and second are not kept.
     */
    public InsetPaddingListener(s0.a_2 source, int offset, O_2 first, O_2 second) {
        this.kind = 2;
        this.offset = offset;
    }

