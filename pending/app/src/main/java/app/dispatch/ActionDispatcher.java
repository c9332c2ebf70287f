package app.dispatch;

import imageload.ErrorResult;
import app.imageload.ImageResult;
import app.imageload.SuccessResult;

import target.ImageTarget;

import errors.UnmatchedCaseException;

public final class ActionDispatcher {
    public final ImageResult event;
    public final ImageTarget host;

    public ActionDispatcher(ImageTarget host, ImageResult event) {
        this.host = host;
        this.event = event;
    }

    /**
     * Success shows the loaded image, error shows the error image; any other result subtype
     * throws, so new subtypes need a branch here.
     */
    public final void dispatch() {
        ImageResult imageResult = this.event;
        if (imageResult instanceof SuccessResult) {
            this.host.setImage(((SuccessResult) imageResult).image);
        } else if (imageResult instanceof ErrorResult) {
            this.host.setImage(((ErrorResult) imageResult).error);
        } else {
            throw new UnmatchedCaseException();
        }
    }
}
