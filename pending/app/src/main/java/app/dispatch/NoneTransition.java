/*
 * Applies an image-load result to its target without animation. A success sets the loaded image,
 * an error sets the error image, and any other result type throws UnmatchedCaseException.
 */
package app.dispatch;

import imageload.ErrorResult;
import app.imageload.ImageResult;
import app.imageload.SuccessResult;

import target.ImageTarget;

import errors.UnmatchedCaseException;

public final class NoneTransition {
    public final ImageResult result;
    public final ImageTarget target;

    public NoneTransition(ImageTarget target, ImageResult result) {
        this.target = target;
        this.result = result;
    }

    public final void transition() {
        ImageResult imageResult = this.result;
        if (imageResult instanceof SuccessResult) {
            this.target.setImage(((SuccessResult) imageResult).image);
        } else if (imageResult instanceof ErrorResult) {
            this.target.setImage(((ErrorResult) imageResult).error);
        } else {
            // A new ImageResult subtype needs its own branch here, or transition throws when it
            // meets one.
            throw new UnmatchedCaseException();
        }
    }
}
