package w7

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Activity-result callback shared under the name its callers use; [kind] selects the case. A kind
 * with no case here does nothing.
 */
class ActivityResultHandler(val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Kind 6 (HomeFragment.activityLauncher): the page opened for a result needs nothing
        // done when it returns.
    }
}
