/*
 * Shared action that shows a long toast with the not_session string; it ignores the context passed
 * in and uses the application context instead.
 */
package app.rtm

import android.content.Context
import android.widget.Toast
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R

class ShowToastAction : Function1<Context, Unit>  {
    companion object {
       @JvmField
       val instance = ShowToastAction()
    }

     override fun invoke(context: Context) {
         Toast.makeText(MyApplication.getInstance().applicationContext, MyApplication.getInstance().getString(R.string.not_session), Toast.LENGTH_LONG).show()
     }

 }
