/*
 * Receives image-load results for the stage backdrop. When the backdrop still expects the result,
 * it fades the image in, or for a portrait image on a first attempt asks the backdrop to load
 * again. The fields are untyped because of the two constructors. The second fills them with the
 * backdrop, callbacks, entry and image view used by the ImageTarget methods. The first fills the
 * same fields with an executor, an error listener, a file and a byte array used by dispatch and
 * openAssetStream. Each method casts to one constructor's types, so it must only run on instances
 * built by that constructor.
 */
package app.rows;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import app.functions.ImageLoadCallback;
import app.imaging.ImageTarget;
import app.lang.Intrinsics;
import app.profile.AssetErrorListener;
import app.profile.AssetKeys;
import app.tasks.DispatchTask;
import com.norromex.ui.StageBackdropView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class BackdropImageTarget implements ImageTarget {
   /**
    * When true, the image is shown whatever its orientation.
    */
   public boolean retry;
   public final Object view;
   public final String tag;
   /**
    * In image mode, the tag that onResourceReady requires backdrop.currentTag to equal.
    */
   public final Object expectedTag;
   public final Object callback;
   public Object placeholder;
   public final Object listener;
   /**
    * The backdrop image view meant to receive the drawable; it becomes the primary one if it is
    * not already.
    */
   public Object imageTarget;

   public BackdropImageTarget(AssetManager manager, Executor executor, AssetErrorListener errorListener, String tag, File file) {
      // Stays null on any SDK level the switch does not list, such as below N or above
      // UPSIDE_DOWN_CAKE.
      byte[] versionBytes = null;
      this.retry = false;
      this.view = executor;
      this.expectedTag = errorListener;
      this.tag = tag;
      this.listener = file;
      int sdkVersion = Build.VERSION.SDK_INT;
      // Picks the byte set that matches the running platform version.
      if (sdkVersion <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         switch(sdkVersion) {
         case Build.VERSION_CODES.N:
         case Build.VERSION_CODES.N_MR1:
            versionBytes = AssetKeys.KEY_24_25;
            break;
         case Build.VERSION_CODES.O:
            versionBytes = AssetKeys.KEY_26;
            break;
         case Build.VERSION_CODES.O_MR1:
            versionBytes = AssetKeys.KEY_27;
            break;
         case Build.VERSION_CODES.P:
         case Build.VERSION_CODES.Q:
         case Build.VERSION_CODES.R:
            versionBytes = AssetKeys.KEY_28_30;
            break;
         case Build.VERSION_CODES.S:
         case Build.VERSION_CODES.S_V2:
         case Build.VERSION_CODES.TIRAMISU:
         case Build.VERSION_CODES.UPSIDE_DOWN_CAKE:
            versionBytes = AssetKeys.KEY_31_34;
         }
      }

      this.callback = versionBytes;
   }

   public BackdropImageTarget(StageBackdropView backdrop, String tag, ImageLoadCallback callback, String expectedTag, boolean retry, ArtEntry entry, ImageLoadCallback listener, ImageView imageTarget) {
      super();
      this.view = backdrop;
      this.tag = tag;
      this.callback = callback;
      this.expectedTag = expectedTag;
      this.retry = retry;
      this.placeholder = entry;
      this.listener = listener;
      this.imageTarget = imageTarget;
   }

   /**
    * Posts the code and payload as a DispatchTask to the executor stored by the first constructor.
    */
   public void dispatch(int code, Serializable data) {
      DispatchTask task = new DispatchTask(this, code, data, 2);
      ((Executor)this.view).execute(task);
   }

   /**
    * openFd cannot open compressed assets and reports them with a FileNotFoundException. Such
    * failures return null, and a message mentioning compressed also notifies the error listener.
    * Other IOExceptions propagate.
    */
   public FileInputStream openAssetStream(AssetManager manager, String path) throws IOException {
      FileInputStream stream;
      try {
         stream = manager.openFd(path).createInputStream();
      } catch (FileNotFoundException e) {
         String message = e.getMessage();
         if (message != null && message.contains("compressed")) {
            ((AssetErrorListener)this.expectedTag).onCompressedAsset();
         }

         stream = null;
      }

      return stream;
   }

   @Override
   public void onLoadFailed(Drawable drawable) {
      // Failures for a tag the backdrop has moved away from are dropped.
      if (Intrinsics.areEqual(((StageBackdropView)this.view).currentTag, this.tag)) {
         ((ImageLoadCallback)this.callback).onFailed();
      }
   }

   /**
    * Placeholders are ignored.
    */
   @Override
   public void onPlaceholderLoaded(Drawable drawable) {
   }

   @Override
   public void onResourceReady(Drawable drawable) {
      StageBackdropView backdrop = (StageBackdropView)this.view;
      String currentTag = backdrop.currentTag;
      String expected = (String)this.expectedTag;
      // Results for a tag the backdrop no longer expects are dropped.
      if (Intrinsics.areEqual(currentTag, expected)) {
         boolean retry = this.retry;
         BackdropTask pendingTask = backdrop.pendingTask;
         // A portrait image is reloaded once instead of being shown.
         if (retry || drawable.getIntrinsicHeight() <= drawable.getIntrinsicWidth()) {
            if (Intrinsics.areEqual(backdrop.currentTag, expected)) {
               backdrop.hasImage = true;
               // Cancels any posted pendingTask so it cannot run after the image has arrived.
               backdrop.removeCallbacks(pendingTask);
               ImageView primary = backdrop.primaryImage;
               ImageView target = (ImageView)this.imageTarget;
               // When the target is already primary, it is simply faded in.
               if (target == primary) {
                  target.setImageDrawable(drawable);
                  target.animate().alpha(1.0F).setDuration(420L).start();
               } else {
                  // Otherwise the roles swap: the target becomes primary and the old primary
                  // becomes secondary. Overlay and scrim fade out alongside, and ImageFadeTask
                  // receives the old primary when the 420 ms fade ends.
                  target.setImageDrawable(drawable);
                  ImageView previous = backdrop.primaryImage;
                  backdrop.primaryImage = target;
                  backdrop.secondaryImage = previous;
                  backdrop.imageOverlay.animate().alpha(0.0F).setDuration(420L).start();
                  target.animate().alpha(1.0F).setDuration(420L).withEndAction(new ImageFadeTask(previous, 0)).start();
                  backdrop.scrimView.animate().alpha(0.0F).setDuration(420L).start();
                  // pendingFade is consumed once: the glow fades out, then BackdropTask runs.
                  if (backdrop.pendingFade) {
                     backdrop.pendingFade = false;
                     backdrop.glowView.animate().alpha(0.0F).setDuration(420L).withEndAction(new BackdropTask(backdrop, 1)).start();
                  }
               }
            }
         } else {
            // The pending task is cancelled here too, before the replacement load starts.
            backdrop.removeCallbacks(pendingTask);
            ArtEntry entry = (ArtEntry)this.placeholder;
            ImageLoadCallback listener = (ImageLoadCallback)this.listener;
            ((StageBackdropView)this.view).loadBackdrop(entry, expected, true, true, listener);
         }
      }

   }
}
