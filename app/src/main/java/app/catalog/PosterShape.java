/*
 * Two poster orientations with width-to-height ratios of 2:3 and 16:9.
 */
package app.catalog;

public enum PosterShape {
    PORTRAIT(0.6666666666666666d),
    LANDSCAPE(1.7777777777777777d);
    
    public final double aspectRatio;

    PosterShape(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
