/*
 * Lets the doctor pick a native place from a two-level province/city list and saves the chosen
 * city to the server. onCreate shows the current value, or a placeholder when it is empty, sets up
 * both lists and requests the top-level regions with an empty parent id. When the provinces
 * arrive, the first one is clicked programmatically, which loads its cities. Clicking a city posts
 * its region id, and on success the city name is written into the cached user and handed back to
 * the caller as the result before the screen closes. The selected province index is shared by the
 * click handler and the province adapter, which highlights that row.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ListViewAdapter;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.bean.SysRegion;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//用户中心-基本信息-籍贯
public class UsercenterBaseinfoNativeplaceActivity extends BaseActivity {

    private Doctor doctor;
    private ListView listViewProvince = null;
    private ListView listViewCity = null;
    private ProssDialogHelper progressDialog;
    private ProssBarHelper progressBar;
    private ListViewAdapterProvince adapterProvince;
    private ListViewAdapterCity adapterCity;
    /**
     * -1 means no province chosen yet. The click handler compares against it to skip reloading the
     * same province, and the province adapter paints the row at this index white and every other
     * row gray.
     */
    int curProvinceIndexSelected = -1; //选中的省份位置
    /**
     * Set in the city click handler before the update task starts, and read in the update's
     * onPostExecute as the name to store and return.
     */
    private String curCityNameSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_baseinfo_nativeplace);
        progressDialog = ProssDialogHelper.getInstance(this);
        progressBar = ProssBarHelper.getInstance(this);
        doctor = getCurUser();
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textViewNativePlace = (TextView) findViewById(R.id.textView_nativePlace_now); //当前籍贯显示控件
        String strNativePlace = doctor.getNativePlace();
        // A null or empty native place shows the placeholder text instead.
        if (TextUtils.isEmpty(strNativePlace)) {
            strNativePlace = "未设置";
        }
        textViewNativePlace.setText(strNativePlace);
        listViewProvince = (ListView) findViewById(R.id.listView_province);
        adapterProvince = new ListViewAdapterProvince(this);
        listViewProvince.setAdapter(adapterProvince);

        listViewCity = (ListView) findViewById(R.id.listView_city);
        adapterCity=new ListViewAdapterCity(this);
        listViewCity.setAdapter(adapterCity);


        listViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the already selected province does nothing, so its cities are not
                // fetched twice. The index is updated and the list redrawn before the fetch, so
                // the highlight moves immediately.
                if (position != curProvinceIndexSelected) {
                    String regionId =adapterProvince.getData().get(position).getId();
                    curProvinceIndexSelected = position;
                    adapterProvince.notifyDataSetChanged();
                    new AsyncTaskRegionRead().execute(new String[]{regionId});
                }
            }
        });

        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is kept here because the update request sends only the region id, while
                // the success path needs the readable name.
                curCityNameSelected=adapterCity.getData().get(position).getRegionName();
                new AsyncTaskNativeplaceUpdate().execute(new String[]{adapterCity.getData().get(position).getId()});
            }
        });
        // An empty parent id requests the top-level regions, which doInBackground reports as the
        // province result.
        new AsyncTaskRegionRead().execute(new String[]{""});
    }


     /* 获得省/市区域数据
        * */

    public class AsyncTaskRegionRead extends AsyncTask<String, Integer, Integer> {
        /**
         * Filled in doInBackground only when the request succeeds, and read in onPostExecute on
         * the UI thread.
         */
        private ArrayList<SysRegion> sysRegion;

        protected void onPreExecute() {
            progressBar.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Result codes are 0 for failure, 1 for provinces and 2 for cities. A successful call
            // with parent "" gives 1, one with a non-empty parent gives 2, and a failed call gives
            // 0, which leaves both lists unchanged.
            int result = 0;
            Map<String, Object> data = new HashMap<>();
            data.put("parentId", params[0]);
            data.put("userid", doctor.getId());
            ResponseResult<List<SysRegion>> responseResult = GalnotroHelper.requestList(SysRegion.class, "region/list.json", data, doctor.getKeys(), new ArrayList(), true);
            if (responseResult.getSuccess()) {
                List<SysRegion> list = responseResult.getData();
                sysRegion = new ArrayList<>();
                // Copies the response items into a fresh list that replaces the adapter's data in
                // onPostExecute.
                for (int i = 0; i < list.size(); i++) {
                    sysRegion.add(list.get(i));
                }
                // The kind of result is chosen by the parent id sent, not by the returned data.
                if (TextUtils.isEmpty(params[0])) {

                    result = 1; //省数据获取成功
                } else {
                    result = 2; //市数据获取成功
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            if (result == 1) {
                adapterProvince.setData(sysRegion);
                adapterProvince.notifyDataSetChanged();
                // performItemClick on position 0 goes through the province click listener. Since
                // curProvinceIndexSelected is still -1 on the first load, position 0 counts as a
                // new selection and its cities are fetched.
                listViewProvince.performItemClick(listViewProvince.getChildAt(0), 0, listViewProvince.getItemIdAtPosition(0)); // 默认选中第1个item
            } else if (result == 2) {
                adapterCity.setData(sysRegion);
                adapterCity.notifyDataSetChanged();
            }
        }
    }

    /** 省 listview适配器class */
    public class ListViewAdapterProvince extends ListViewAdapter<SysRegion> {

        public ListViewAdapterProvince(Context context){
            super(context);
        }
        /**
         * Rows reuse convertView and its holder when given one, and inflate a new row otherwise.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolderProvice = null;
            SysRegion sysRegion = data.get(position);
            if (convertView == null) {
                viewHolderProvice = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_illness_depart, null);
                viewHolderProvice.textViewRegion = (TextView) convertView.findViewById(R.id.textView_province);
                convertView.setTag(viewHolderProvice);
            } else {
                viewHolderProvice = (ViewHolder) convertView.getTag();
            }
            if (sysRegion != null) {
                viewHolderProvice.textViewRegion.setText(sysRegion.getRegionName());
            }
            // The background is set on every call because a recycled row keeps its old color. With
            // index 2 selected, row 2 is white and rows 0, 1, 3 and so on are gray.
            if (curProvinceIndexSelected == position) {
                viewHolderProvice.textViewRegion.setBackgroundColor(getResources().getColor(R.color.common_white));
            } else {
                viewHolderProvice.textViewRegion.setBackgroundColor(getResources().getColor(R.color.common_gray_background));

            }
            return convertView;
        }
    }
    /**
     * Shared by both adapters, each of which only needs the region name view.
     */
    private final class ViewHolder {

        public TextView textViewRegion = null;
    }

    /** 市 listview适配器class */
    public class ListViewAdapterCity extends ListViewAdapter<SysRegion> {
        public ListViewAdapterCity(Context context){
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolderCity = null;
            // City rows carry no selection highlight; only the region name is shown.
            SysRegion sysRegion=data.get(position);
            if (convertView == null) {
                viewHolderCity = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_region_city, null);
                viewHolderCity.textViewRegion = (TextView) convertView.findViewById(R.id.textView_city);
                convertView.setTag(viewHolderCity);
            } else {
                viewHolderCity = (ViewHolder) convertView.getTag();
            }
            if (sysRegion != null) {
                viewHolderCity.textViewRegion.setText(sysRegion.getRegionName());

            }
            return convertView;
        }
    }

    /*
        * 提交 籍贯
        * */
    public class AsyncTaskNativeplaceUpdate extends AsyncTask<String, Integer, Boolean> {

        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The doctor id goes in as both doctorId and userid, and the selected city's region id
            // is the only value that sets the place.
            Map<String, Object> data = new HashMap<>();
            data.put("doctorId", doctor.getId());
            data.put("regionId", params[0]);
            data.put("userid", doctor.getId());
            ResponseResult<String> responseResult = GalnotroHelper.requestSigle(String.class, "doctor/update/nativePlace.json", data, doctor.getKeys(), null, false);
            return responseResult.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On failure the dialog is only dismissed, and the screen stays open with no message.
            if (success) {
                ToastHelper.showToast(UsercenterBaseinfoNativeplaceActivity.this, "保存成功！");
                // The cached user is updated so the new value persists, and the caller receives
                // the city name under "strUpdateResult" with RESULT_OK.
                doctor.setNativePlace(curCityNameSelected);
                setCurUser(doctor);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("strUpdateResult", curCityNameSelected);
                intent.putExtras(bundle);
                UsercenterBaseinfoNativeplaceActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


}
