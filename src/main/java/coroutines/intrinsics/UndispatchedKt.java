/*
 * Runs a coroutine block on the calling thread, with the completion's thread context applied only
 * for the call. A throw resumes with a failure, and an immediate value resumes with that value.
 */
package coroutines.intrinsics;

import functions.TwoArgFunction;

import coroutines.internal.ThreadContexts;

import base.Failures;
import base.Outcome;

import continuations.Continuation;
import continuations.CoroutineContext;

import stackframes.Probes;

import suspension.SuspendIntrinsics;

import typechecks.FunctionTypes;

public final class UndispatchedKt {

  public static final <R, T> void startCoroutineUndispatched(
      final TwoArgFunction<? super R, ? super Continuation<? super T>, ?> block,
      final R r,
      final Continuation<? super T> completion
  ) {
    final Continuation continuation = Probes.coroutineCreated(completion);
    Object value;
    try {
      final CoroutineContext __context = completion.getContext();
      // The old value is restored in finally, so the context is reset even when the block throws,
      // before the failure is resumed.
      final Object oldValue = ThreadContexts.update(__context, null);
      try {
        value = ((TwoArgFunction) FunctionTypes.checkArity(block, 2)).invoke(r, continuation);
      } finally {
        ThreadContexts.restore(__context, oldValue);
      }
    } catch (Throwable e) {
      final Outcome.Companion companion = Outcome.Companion;
      value = Failures.create(e);
      continuation.resume(Outcome.of(value));
      return;
    }

    // Suspended means the block will resume the continuation itself later, so no resume happens
    // here.
    if (value == SuspendIntrinsics.suspendedMarker()) {
      return;
    }

    continuation.resume(Outcome.of(value));
  }
}
