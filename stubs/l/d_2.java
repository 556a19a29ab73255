// Stand-in for an outside library's class l.d_2 that cannot be identified (not available here).
// AdManager.hasPendingNotificationSlot calls `new l.d_2.a_2().d(false)` and discards the result;
// this only keeps that line compiling and running, and does nothing.
package l;

public class d_2 {

    public static class a_2 {
        public a_2 d(boolean value) {
            return this;
        }
    }
}
