/*
 * Wraps a list node for tagging, with a readable string form.
 */
package coroutines.internal;

final class RemovedMarker {
  public final ListNode value;

  public RemovedMarker(ListNode value) {
    this.value = value;
  }
  public String toString() {
    return "Removed[" + value + "]";
  }
}
