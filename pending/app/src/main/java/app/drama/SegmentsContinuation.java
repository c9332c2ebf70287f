/*
 * Holds year, name, imdbId, kind, label and result across calls; k stores the value it receives,
 * sets the sign bit of label and calls DramaLoader.loadDramaInfo again with itself.
 */
package app.drama;

public final class SegmentsContinuation extends c3.c_2 {
    public int year;
    public String name;
    public String imdbId;
    public String kind;
    public int label;
    public Object result;

    public SegmentsContinuation(a3.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DramaLoader.loadDramaInfo(null, null, null, this);
    }
}
