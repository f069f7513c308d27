/*
 * Drives the home tab hosted inside an IndexActivity: a ListView whose header holds an
 * auto-turning banner and four shortcut buttons, followed by an article feed loaded in pages. Two
 * async tasks supply the data. DiscountTask fills the banner and HomeNewTask appends articles, and
 * each reports back through a listener method here. onScroll flags when the list end is visible
 * and records the size of the first visible row. onScrollStateChanged then fetches the next page
 * once scrolling stops, and the recorded sizes yield a scroll offset that fades in the title bar
 * over the banner.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.BannerAdapter;
import cn.galnotro.cloud.d002.adapter.HomeNewsAdapter;
import cn.galnotro.cloud.d002.asynctask.DiscountTask;
import cn.galnotro.cloud.d002.asynctask.HomeNewTask;
import cn.galnotro.cloud.d002.bean.Article;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.event.ScrollHeadEvent;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.StatusBarCompat;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.CusConvenientBanner;
import cn.galnotro.cloud.d002.widget.MiExToast;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements DiscountTask.onDiscountFinishListener, HomeNewTask.onLoadNewFinishListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {


    /**
     * Offset of the next article page; updateData resets it to 0 and it grows by newsNumber for
     * each further page.
     */
    private int start = 0;
    private int newsNumber = 10;
    /**
     * Set by onScroll when the list end is in view, and read by onScrollStateChanged to decide
     * whether to fetch.
     */
    private boolean loadMore = false;
    private ArrayList<Article> news;
    private CusConvenientBanner banner;
    private HomeNewsAdapter newsAdapter;
    private DiscountTask discountTask;
    private HomeNewTask newTask;
    private Doctor curUser;
    @Bind(R.id.home_listview)
    ListView listview;
    @Bind(R.id.home_title)
    TitleView titleView;
    @Bind(R.id.home_title_ll)
    LinearLayout titleLl;
    @Bind(R.id.home_title_top)
    View topView;
    private int mCurrentfirstVisibleItem;
    /**
     * Maps an adapter position to the last measured height and top of that row; onScroll fills it
     * and getScrollY sums it.
     */
    private SparseArray recordSp = new SparseArray(0);
    private IndexActivity parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity must run embedded in an IndexActivity, because the cast and the full call
        // below depend on it.
        parent = (IndexActivity) getParent();
        parent.full(true);
        setContentView(R.layout.activity_home);
        setDoubleExit(true);
        showGuide();
        news = new ArrayList<Article>();
        curUser = getCurUser();
        //通过代码适配状态栏高度，让内容呈现在状态栏下方
        StatusBarCompat.setStatusBarHeight(this,topView);

        View listHeader = getLayoutInflater().inflate(R.layout.home_header, null);

        listHeader.findViewById(R.id.home_header_part1).setOnClickListener(this);
        listHeader.findViewById(R.id.home_header_part2).setOnClickListener(this);
        listHeader.findViewById(R.id.home_header_part3).setOnClickListener(this);
        listHeader.findViewById(R.id.home_medical).setOnClickListener(this);
        banner = (CusConvenientBanner) listHeader.findViewById(R.id.home_header_banner);
        // Runs before anything reads the banner height, since getHeight derives the title fade
        // distance from it.
        changeBannerHeight();
        newsAdapter = new HomeNewsAdapter(this, news);

        // The header takes adapter position 0, so every article sits one position after its index
        // in news.
        listview.addHeaderView(listHeader);
        listview.setAdapter(newsAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);

        updateData();
    }

    public void showGuide() {
        // isFirst clears its flag on the first call, so this hint toast appears only the first
        // time the home screen opens.
        if (isFirst()) {
            final MiExToast miToast;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                miToast=new MiExToast(getApplicationContext(), R.mipmap.guide_home);
            }else{
                miToast=new MiExToast(getApplicationContext(), R.mipmap.guide_home2);
            }
            miToast.setDuration(Toast.LENGTH_SHORT);
            miToast.show();
        }
    }

    @Override
    public boolean isFirst() {
        // Reading and clearing happen together: the first call returns true and stores false, and
        // every later call, even in the same run, returns false.
        SharedPreferences sp = getSharedPreferences("first", MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isHomeFirst", true);
        if (isFirst)
            sp.edit().putBoolean("isHomeFirst", false).commit();
        return isFirst;
    }


    @Override
    protected void onResume() {
        super.onResume();
        parent.full(true);
    }

    public float getHeight() {
        // Gives the scroll distance over which the title fades in: the banner height minus the
        // title bar, and minus the status bar from KitKat on. For example, a 1080 px wide screen
        // gives a 540 px banner, and removing a 144 px title and a 72 px status bar leaves 324.
        float height = banner.getLayoutParams().height - getResources().getDimension(R.dimen.weight_galnotro_title_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height -= StatusBarCompat.getStatusBarHeight(this);
        }

        return height;
    }

    private void updateData() {
        refleshDiscount();
        // Starting again from offset 0 requests the first page of newsNumber articles.
        start = 0;
        refleshNews("" + start, "" + newsNumber);
    }

    /**
     * 重新设置banner的高度，宽度为手机屏幕宽度，高度为手机屏幕宽度一半
     */
    public void changeBannerHeight() {
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = UIHelper.getInstance().getScreenWidth();
        // Half the screen width gives a 2:1 banner, e.g. 1080 x 540.
        params.height = UIHelper.getInstance().getScreenWidth() / 2;
        banner.setLayoutParams(params);
    }

    public void refleshDiscount() {
        discountTask = null;
        discountTask = new DiscountTask(curUser);
        discountTask.execute();
        discountTask.setOnDiscountFinishListener(this);
    }

    public void refleshNews(String startNumber, String number) {
        newTask = null;
        newTask = new HomeNewTask(curUser);
        newTask.setOnLoadNewFinishListener(this);
        // Offset and count go to the task as strings, e.g. "10" and "10" for the second page.
        newTask.execute(startNumber, number);
    }

    @Override
    public void onDiscountFinish(final List<Article> data) {
        ArrayList<String> urls = new ArrayList<String>();
        // The URLs keep the order of data, so a banner page index is also the index of its article
        // in data.
        for (int i = 0; i < data.size(); i++) {
            urls.add(data.get(i).getCoverUrl());
        }
        this.banner.setPages(new CBViewHolderCreator<BannerAdapter>() {
            @Override
            public BannerAdapter createHolder() {
                return new BannerAdapter() {
                    @Override
                    public void onImageClick(int position) {
                        Intent intent = new Intent(HomeActivity.this, ConsultRewardActivity.class);
                        intent.putExtra("article", (Serializable) data.get(position));
                        HomeActivity.this.startActivity(intent);
                    }
                };
            }
        }, urls)
                .setPageIndicator(new int[]{R.drawable.shape_circleindicator_unselect, R.drawable.shape_circleindicator_select});
        // Pages turn automatically every 5000 ms.
        this.banner.startTurning(5000);
    }

    @Override
    public void onLoadNewFinish(List<Article> result) {
        // A null result is ignored; an empty one shows the no-more toast and adds nothing.
        if (result != null) {
            if (result.size() == 0) {
                ToastHelper.showToast(this, getResources().getText(R.string.no_more));
            }
            news.addAll(result);
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表头部不对应任何文章
        if (position < 1) {
            return;
        }
        // Subtracting one skips the header, so list position 3 opens news.get(2).
        Article article = news.get(position - 1);
        Intent intent = new Intent(HomeActivity.this, CommonBrowse.class);
        intent.putExtra("share", true);
        intent.putExtra("url", article.getSrcUrl());
        intent.putExtra("profiles", article.getProfiles());
        intent.putExtra("coverUrl", article.getCoverUrl());
        startActivity(intent);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fetches only when the end was in view and scrolling has come to rest; e.g. start goes
        // from 0 to 10, then from 10 to 20.
        if (loadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            start += newsNumber;
            refleshNews("" + start, "" + newsNumber);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header alone counts as one item, so a list holding only the header never asks for
        // more.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 1) {
            loadMore = true;
        } else {
            loadMore = false;
        }
        //判断伪造的titleView的透明度
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            // Reuses the stored record for this position when there is one, so repeated scroll
            // callbacks just refresh its height and top.
            ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecord) {
                itemRecord = new ItemRecod();
            }
            itemRecord.height = firstView.getHeight();
            itemRecord.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecord);
        }

        float ratio = getScrollY() / getHeight();
        // The ratio is rounded to one decimal, so alpha moves in steps of 0.1: 162 / 324 = 0.5
        // gives 0.5, and 110 / 324 ≈ 0.34 gives 0.3. Below 0.2 the bar is hidden instead of being
        // drawn almost transparent.
        float alpha = (float) Math.round(ratio * 10) / 10;
        if (alpha < 0.2) {
            titleLl.setVisibility(View.GONE);
            titleLl.setAlpha(0);
        } else {
            titleLl.setVisibility(View.VISIBLE);
            titleLl.setAlpha(alpha);
        }


    }

    /**
     * Estimates the list's scroll offset from the records: it adds the heights of all rows above
     * the first visible one, plus how far that row has moved up.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            } else {
                height += 75;
                //这个地方出现itemRecod==null有两个可能：
                // 1、这个item是个隐藏的，也就是说没有创建，则高度应该为0
                // 2、这个item正好高度为0，是被刷出了屏幕，暂时还没有到recordSp这个数组中
                // 解决的方案要么做判空处理，高度直接加0
                // 要么就不做判空处理，设置初始化高度，这个默认固定值和一般的item的高度相似就可以
            }
        }
        // With no record yet, the first visible row counts as top 0.
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (itemRecod == null) {
            itemRecod = new ItemRecod();
        }
        // top is negative once the first row is partly off screen, so subtracting it adds the
        // hidden part; e.g. a 600 px header above and a top of -50 give 650.
        return height - itemRecod.top;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each header shortcut opens its own screen; any other id does nothing.
        switch (v.getId()) {
            case R.id.home_header_part1:
                intent.setClass(this, UsercenterServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.home_header_part2:
                intent.setClass(this, UsercenterWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.home_header_part3:
                intent.setClass(this, UsercenterBaseinfoMaxcardActivity.class);
                startActivity(intent);
                break;
            case R.id.home_medical:
                intent.setClass(this, MedicalActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 监听滚动事件，确定是否滚回顶部
     */
    public void onEvent(ScrollHeadEvent event) {
        // Only a non-null event whose scroll-head flag is set scrolls the list back to the top.
        if (event != null) {
            if (event.isScrollHead()) {
                LogHelper.d("滚动到顶部");
                scrollHead();
            }
        }
    }

    public void scrollHead() {
        listview.smoothScrollToPosition(0);
    }

    class ItemRecod {
        /**
         * Defaults of 0 mean an unmeasured row adds no top offset.
         */
        int height = 0;
        int top = 0;
    }
}
