/*
 * Starts coroutines in cancellable mode. Each entry creates or takes a continuation, intercepts
 * it, and resumes it through Dispatch with a Unit outcome. Any throwable raised while doing so is
 * resumed into a completion continuation as a failure and then rethrown to the caller.
 */
package coroutines.intrinsics;

import functions.OneArgFunction;
import functions.TwoArgFunction;

import coroutines.internal.Dispatch;

import base.Failures;
import base.Outcome;
import base.UnitValue;

import continuations.Continuation;

import suspension.SuspendIntrinsics;

public final class CoroutineStartKt {

  public static final <R, T> void startCoroutineCancellable(
      final TwoArgFunction<? super R, ? super Continuation<? super T>, ? extends Object> startCoroutineCancellable,
      final R receiver,
      final Continuation<? super T> unconfinedBlock,
      final OneArgFunction<? super Throwable, UnitValue> completion
  ) {
    try {
      // Builds a continuation from block, receiver and the unconfinedBlock continuation, then
      // intercepts it before the first resume.
      final Continuation intercepted = SuspendIntrinsics.intercepted(SuspendIntrinsics.createUnintercepted(startCoroutineCancellable, receiver, unconfinedBlock));
      final Outcome.Companion companion = Outcome.Companion;
      Dispatch.resumeCancellableWith(intercepted, Outcome.of(UnitValue.INSTANCE), completion);
    } catch (final Throwable throwable) {
      // Start failures go to the unconfinedBlock continuation.
      resumeWithException(unconfinedBlock, throwable);
    }
  }

  /**
   * Resumes the continuation with a failure outcome wrapping t, then rethrows t unchecked. If
   * resume itself throws, that throwable is rethrown instead.
   */
  private static final void resumeWithException(final Continuation<?> continuation, Throwable t) {
    try {
      final Outcome.Companion companion = Outcome.Companion;
      continuation.resume(Outcome.of((Failures.create(t))));
      throw t;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static final void resumeCancellable(final Continuation<? super UnitValue> continuation, final Continuation<?> completion) {
    try {
      final Continuation intercepted = SuspendIntrinsics.intercepted(continuation);
      final Outcome.Companion companion = Outcome.Companion;
      Dispatch.resumeCancellableWithDefault(intercepted, Outcome.of(UnitValue.INSTANCE), null, 2, null);
    } catch (final Throwable throwable) {
      // The failure goes to completion, not to the continuation that was being resumed.
      resumeWithException(completion, throwable);
    }
  }

  // Drops the cancellation handler when bit 4 of the mask is set.
  public static void startCoroutineCancellableDefault(TwoArgFunction block, Object receiver, Continuation completion,
      OneArgFunction onCancellation, int mask, Object marker) {
    // For example, with mask 6, 6 & 4 is 4, so the handler is dropped; with mask 2 it is passed
    // through.
    startCoroutineCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so the throwable propagates unchanged; the return type lets callers
    // write throw rethrow(t).
    throw (T) thrown;
  }
}
