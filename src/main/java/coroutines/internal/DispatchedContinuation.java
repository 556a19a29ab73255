/*
 * Bridges an abstract coroutine to a delegate continuation. resumeWith intercepts the delegate and
 * hands the recovered result to Dispatch. doResume resumes the delegate directly on the current
 * thread. The delegate must be assigned before either resume path runs, because both read it.
 */
package coroutines.internal;

import continuations.Continuation;
import coroutines.AbstractCoroutine;
import coroutines.StateResults;
import stackframes.StackFrame;
import suspension.SuspendIntrinsics;

public class DispatchedContinuation<T> extends AbstractCoroutine<T> implements StackFrame {

  public Continuation<T> delegate;

  @Override
  protected final boolean isCancellable() {
    return true;
  }

  @Override
  public final StackFrame getCallerFrame() {
    final Continuation<T> delegate = this.delegate;
    // Exposes the delegate as the caller frame only when it is itself a StackFrame.
    return delegate instanceof StackFrame ? (StackFrame)delegate : null;
  }

  @Override
  protected void resumeWith(final Object result) {
    Dispatch.resumeCancellableWithDefault(SuspendIntrinsics.intercepted(delegate), StateResults.recoverResult(result, delegate), null, 2, null);
  }

  @Override
  protected void doResume(final Object result) {
    final Continuation<T> delegate = this.delegate;
    delegate.resume(StateResults.recoverResult(result, delegate));
  }

  protected DispatchedContinuation() {
    super(null, false, false);
  }
}
