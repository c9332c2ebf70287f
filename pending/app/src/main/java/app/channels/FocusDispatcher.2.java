// Kind 5 of FocusDispatcher, cut out when the rest came into the build: nothing constructs a FocusTracker
// (no class, no caller). Kept here, not compiled.
import app.gestures.FocusTracker;
            case 5:
                /**
                 * The cast throws ClassCastException if target is anything other than a
                 * FocusTracker.
                 */
                FocusTracker focusTracker = (FocusTracker) this.target;
                // Ignores hasFocus and recomputes the state from the tracker itself.
                focusTracker.applyState(focusTracker.computeState());
                break;
