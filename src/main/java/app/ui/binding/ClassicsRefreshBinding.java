/*
 * Groups the views of a pull-to-refresh screen: a SmartRefreshLayout, a MyClassicsHeader, three
 * RecyclerViews, a header layout, two text views and a divider. The constructor receives views the
 * caller has already found and stores each in a public final field, with no lookup or validation
 * of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.sollenix.salviaplus.ui.widget.MyClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ClassicsRefreshBinding {
   @NonNull
   public final RecyclerView recyclerList;

   @NonNull
   public final SmartRefreshLayout refreshLayout;

   @NonNull
   public final RecyclerView firstList;

   @NonNull
   public final RecyclerView secondList;

   @NonNull
   public final MyClassicsHeader classicsHeader;

   @NonNull
   public final RelativeLayout headerLayout;

   @NonNull
   public final CustomFontTextView firstText;

   @NonNull
   public final CustomFontTextView secondText;

   @NonNull
   public final View dividerView;

   /**
    * Three parameters share the RecyclerView type, so passing recyclerList, firstList and
    * secondList in the wrong order compiles but swaps which list each field refers to.
    */
   public ClassicsRefreshBinding(@NonNull RelativeLayout rootView,
                                  @NonNull RecyclerView recyclerList,
                                  @NonNull SmartRefreshLayout refreshLayout,
                                  @NonNull RecyclerView firstList,
                                  @NonNull RecyclerView secondList,
                                  @NonNull MyClassicsHeader classicsHeader,
                                  @NonNull RelativeLayout headerLayout,
                                  @NonNull CustomFontTextView firstText,
                                  @NonNull CustomFontTextView secondText,
                                  @NonNull View dividerView) {
      this.recyclerList = recyclerList;
      this.refreshLayout = refreshLayout;
      this.firstList = firstList;
      this.secondList = secondList;
      this.classicsHeader = classicsHeader;
      this.headerLayout = headerLayout;
      this.firstText = firstText;
      this.secondText = secondText;
      this.dividerView = dividerView;
   }
}
