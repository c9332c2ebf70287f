// Library code (merged by R8) that was cut out of ControlState.java when it came into the build;
// the real library supplies it. Kept here, not compiled.
    /**
     * Every level starts at 0f and every mode at 0, so a fresh state shows all four controls at
     * their lowest level and first mode.
     */
    public ControlState() {
        volumeSignal = new state.Signal();
        seekSignal = new state.Signal();
        speedSignal = new state.Signal();
        zoomSignal = new state.Signal();
        volumeLevel = new state.FloatState(0f);
        seekLevel = new state.FloatState(0f);
        speedLevel = new state.FloatState(0f);
        zoomLevel = new state.FloatState(0f);
        volumeMode = new state.IntState(0);
        seekMode = new state.IntState(0);
        speedMode = new state.IntState(0);
        zoomMode = new state.IntState(0);
    }

    /**
     * The Signal test runs first and returns, so a value that is both a Signal and a Notifier
     * takes only the first branch. A null value matches neither test and the method does nothing.
     */
    public static void clearObserver(helpers.IntrinsicsHelper value) {
        if (value instanceof state.Signal) {
            ((state.Signal) value).getClass();
            return;
        }
        if (value instanceof state.Notifier) {
            ((state.Notifier) value).getClass();
        }
    }

    /**
     * The snapshot gets the same objects, not copies, so changes made through it show up in this
     * state too.
     */
    public state.Snapshot toSnapshot() {
        var snapshot = new state.Snapshot(0);
        snapshot.volumeSignal = (helpers.IntrinsicsHelper) volumeSignal;
        snapshot.seekSignal = (helpers.IntrinsicsHelper) seekSignal;
        snapshot.speedSignal = (helpers.IntrinsicsHelper) speedSignal;
        snapshot.zoomSignal = (helpers.IntrinsicsHelper) zoomSignal;
        snapshot.volumeLevel = (state.FloatBase) volumeLevel;
        snapshot.seekLevel = (state.FloatBase) seekLevel;
        snapshot.speedLevel = (state.FloatBase) speedLevel;
        snapshot.zoomLevel = (state.FloatBase) zoomLevel;
        snapshot.volumeMode = (state.IntState) volumeMode;
        snapshot.seekMode = (state.IntState) seekMode;
        snapshot.speedMode = (state.IntState) speedMode;
        snapshot.zoomMode = (state.IntState) zoomMode;
        return snapshot;
    }

