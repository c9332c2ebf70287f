package streams;

import coroutines.ContinuationImpl;

/**
 * Keeps the suspended state of PlayApi.fetchPlay between resumptions, namely the saved text, the
 * last result and the state label.
 */
public final class PlayContinuation extends ContinuationImpl {
   public String savedText;
   public Object result;
   public int label;
   public final PlayApi api;

   public PlayContinuation(PlayApi api, ContinuationImpl continuation) {
      super(continuation);
      this.api = api;
   }

   // Stores the result, sets the sign bit of label and calls back into fetchPlay
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks this as a resumption. For example, label 1 becomes 0x80000001, and
      // fetchPlay strips the bit before use.
      this.label |= Integer.MIN_VALUE;
      // The null arguments are passed because the state travels in this continuation, not in the
      // parameters.
      return api.fetchPlay(null, null, this);
   }

}
