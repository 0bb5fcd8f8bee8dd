// Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener (not served by
// any reachable registry): called once a Task has its outcome.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
