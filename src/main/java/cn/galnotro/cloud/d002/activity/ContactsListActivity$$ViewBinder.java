/*
 * Wires six views of a contacts list screen into fields of the activity: bind looks each one up by
 * id in the given source and stores it, and unbind clears the same fields afterwards.
 */
package cn.galnotro.cloud.d002.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;

public class ContactsListActivity$$ViewBinder<T extends ContactsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each lookup is used in the error ButterKnife raises when a
   * required id is absent from the source, so a missing view fails binding immediately.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsvId, "field 'listView'");
    target.listView = finder.castView(view, R.id.lsvId, "field 'listView'");
    view = finder.findRequiredView(source, R.id.contact_list_title_top, "field 'topView'");
    // Stored without castView, as a plain View.
    target.topView = view;
    view = finder.findRequiredView(source, R.id.contact_list_search, "field 'searchImg'");
    target.searchImg = finder.castView(view, R.id.contact_list_search, "field 'searchImg'");
    view = finder.findRequiredView(source, R.id.quickSideBarTipsView, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.quickSideBarTipsView, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.quickSideBarView, "field 'barView'");
    target.barView = finder.castView(view, R.id.quickSideBarView, "field 'barView'");
    view = finder.findRequiredView(source, R.id.contact_list_radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.contact_list_radioGroup, "field 'radioGroup'");
  }

  /**
   * Nulls every field bind set, dropping the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.topView = null;
    target.searchImg = null;
    target.tipsView = null;
    target.barView = null;
    target.radioGroup = null;
  }
}
