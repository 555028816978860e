/*
 * Home screen with an auto-rotating banner and a grid of feature shortcuts built from the current
 * user's account data. onViewCreated first fills a ViewPager with one page per banner image, each
 * page carrying its own row of indicator dots. It then starts a Timer that moves the pager forward
 * every three seconds through the main handler. Next it builds the items list from the IDs and
 * phone number in UserBO and binds it to the grid through MainGridViewAdapt. A grid click checks
 * varifyPermission for that position and then opens the activity stored in the item. Dragging the
 * banner cancels auto rotation, and onDestroyView stops the timer.
 */
package com.galnelix.android.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.UserBO;
import com.galnelix.android.ui.activity.CarStatusActivity;
import com.galnelix.android.ui.activity.DriverTaskActivity;
import com.galnelix.android.ui.activity.ExpressQueryActivity;
import com.galnelix.android.ui.activity.HLContactActivity;
import com.galnelix.android.ui.activity.OAID2OAUserActivity;
import com.galnelix.android.ui.activity.OANoticeActivity;
import com.galnelix.android.ui.activity.OnlineOAListActivity;
import com.galnelix.android.ui.activity.QueryAreaActivity;
import com.galnelix.android.ui.activity.RockCheckActivity;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.view.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainPageFragment extends Fragment {
    private Activity mActivity;

    /**
     * Shared by initImage, which schedules it, and OnImageChangeListener, which cancels it on the
     * first drag.
     */
    private TimerTask mChangeImageTask;

    /**
     * Its background thread runs mChangeImageTask. A new Timer is created for each view, and
     * onDestroyView cancels it.
     */
    private Timer mTimer;

    private View mView;

    /**
     * Scale animation loaded in initGridView and played on every tapped grid cell.
     */
    private Animation scalAni;

    /**
     * Created on fragment construction. The timer thread posts page changes through it, so the
     * ViewPager is changed only on this handler's looper thread.
     */
    private Handler handler = new Handler();

    /**
     * One banner page is built for each entry, and the count also sets how many indicator dots
     * each page shows.
     */
    private int[] images = new int[]{R.drawable.bar_1, R.drawable.bar_2,
            R.drawable.bar_3, R.drawable.bar_4, R.drawable.bar_5};

    // 0 橙色 1绿色 2蓝色
    private int[] cricle = new int[]{R.drawable.cricle_orange,
            R.drawable.cricle_green, R.drawable.cricle_bule};

    /**
     * Grid data. A list index equals a grid position, and both varifyPermission and the click
     * listener rely on that.
     */
    private List<Item> items = new ArrayList<Item>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mainv2, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps find views through mView, so they can only run after onCreateView has set it.
        initImage();
        initGridView();

    }

    /**
     * 初始化动态轮播图片
     */
    private void initImage() {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.main_pageview);

        final List<View> imageViews = new ArrayList<View>();
        // For each page i, the inner loop adds images.length dots to that page's own indicator row
        // and marks dot i as chosen. The dots therefore move with the page and need no listener.
        // With five images, page 2 shows its third dot highlighted.
        for (int i = 0; i < images.length; i++) {
            View view = mActivity.getLayoutInflater().inflate(
                    R.layout.main_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_main);
            imageView.setImageResource(images[i]);

            for (int j = 0; j < images.length; j++) {
                LinearLayout linearLayout = (LinearLayout) view
                        .findViewById(R.id.liner_indicator);
                ImageView mImageView = new ImageView(mActivity);
                mImageView.setId(i);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView
                        .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                mImageView.setPadding(5, 5, 5, 5);
                mImageView.setImageResource(R.drawable.main_frame_banner_point_normal);
                linearLayout.addView(mImageView);

                if (i == j) {
                    mImageView
                            .setImageResource(R.drawable.main_frame_banner_point_chosen);
                }
            }
            imageViews.add(view);
        }

        // Runs on the Timer thread and only posts work, so the counter changes inside the posted
        // runnable, on the handler's thread.
        mChangeImageTask = new TimerTask() {
            private int currentNumber = 0;

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before use, so the first tick, which has no delay, already
                        // moves from page 0 to page 1. With five pages, tick 5 gives 5 % 5 = 0 and
                        // wraps back to the first page.
                        currentNumber++;
                        viewPager.setCurrentItem(currentNumber
                                % imageViews.size());
                    }
                });

            }
        };

        viewPager.setAdapter(new MyViewPagerAdapt(imageViews));
        viewPager.setOnPageChangeListener(new OnImageChangeListener());
        // 开启timer
        mTimer = new Timer();
        // No initial delay, then a tick every 3000 ms.
        mTimer.schedule(mChangeImageTask, 0, 3 * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer thread, which would otherwise keep posting page changes to the ViewPager
        // of a destroyed view. A recreated view gets a new Timer from initImage.
        mTimer.cancel();
    }

    /**
     * 对按钮权限的控制,参数为按钮的次序
     * 这里只对第6个按钮是否绑定OA账号进行限制，其他按钮没有权限限制
     *
     * @param whichbutton 按钮的次序
     */
    public boolean varifyPermission(int whichbutton) {
//        用户个人信息类
        UserBO userBO = UserBO.getInstance();
        boolean permission = true;
        // Only position 6, the seventh cell counting from zero, is checked. Every other position
        // returns true without a prompt.
        switch (whichbutton) {
            case 6: {
                //这里直接就判断是不是绑定了oa账号没有其他权限
                if (userBO.getOaUsername() == null || userBO.getOaUsername().trim().length() < 1) {
                    permission = false;
                    DialogManger.showImportantNotice(this.getActivity(),
                            "提示", "您的账号当前未绑定OA账号点击确定绑定",
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(
                                            MainPageFragment.this.getActivity(), OAID2OAUserActivity.class);
                                    startActivity(intent);
                                    DialogManger.hideDialog();
                                }
                            });
                }
            }
            break;
        }
        return permission;
    }

    private void initGridView() {
        // Cleared first because this runs on every onViewCreated, while the list belongs to the
        // fragment instance and can outlive its view. Without the clear, the items would be added
        // twice.
        items.clear();
        GridView gridView = (GridView) findViewById(R.id.grid);
        MainGridViewAdapt mAdapt = new MainGridViewAdapt();
        // The three blocks are independent, so a user with both an OAID and an ERPID gets both
        // sets of shortcuts. The order of the addItem calls fixes each grid position; with an OAID
        // set, position 6 is the OnlineOAListActivity item.
        if (UserBO.getInstance().getOAID() != null && UserBO.getInstance().getOAID().length() > 0) {
            addItem("运单查询", R.drawable.ic_flight_takeoff_white_48dp,
                    ExpressQueryActivity.class);
            addItem("网点查询", R.drawable.ic_language_white_48dp,
                    QueryAreaActivity.class);
            addItem("OA通知", R.drawable.ic_list_white_48dp,
                    OANoticeActivity.class);
            addItem("打卡签到", R.drawable.pin,
                    RockCheckActivity.class);
            addItem("通讯录", R.drawable.ic_person_outline_white_48dp,
                    HLContactActivity.class);
            addItem("车辆状态", R.drawable.ic_local_shipping_white_48dp,
                    CarStatusActivity.class);
            addItem("OA公文",
                    R.drawable.ic_work_white_48dp, OnlineOAListActivity.class);
        }
        if (UserBO.getInstance().getERPID() != null && UserBO.getInstance().getERPID().length() > 0) {
            addItem("运单查询", R.drawable.airport,
                    ExpressQueryActivity.class);
            addItem("网点查询", R.drawable.golbal,
                    QueryAreaActivity.class);
            addItem("OA通知", R.drawable.items,
                    OANoticeActivity.class);
            addItem("通讯录", R.drawable.user,
                    HLContactActivity.class);
        }

        // A phone number on the account adds the driver task shortcut after all the others.
        if (UserBO.getInstance().getTel() != null && UserBO.getInstance().getTel().length() > 0) {
            addItem("提送货", R.drawable.live_syn, DriverTaskActivity.class);
        }


        // The adapter reads items directly, so it sees the list as filled above.
        gridView.setAdapter(mAdapt);
        gridView.setOnItemClickListener(new OnGridItemClick());

        scalAni = AnimationUtils.loadAnimation(mActivity, R.anim.main_scale);
    }

    /**
     * Appends to items, so call order decides the grid position. target is the activity class that
     * a click on this cell starts.
     */
    public void addItem(String name, int image, Class<? extends Activity> obj) {
        Item item = new Item();
        item.image = image;
        item.name = name;
        item.target = obj;
        items.add(item);
    }

    /**
     * 滑动监听，保证在滑动时停止自动切换
     */
    private class OnImageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // TimerTask.cancel is final: the task never runs again, and this code schedules no new
            // one. After the first drag, the banner stays on manual paging until the view is
            // rebuilt.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mChangeImageTask.cancel();
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    /**
     * Data for one grid cell: label text, drawable resource id and the activity class to start.
     */
    private class Item {
        public String name;
        public int image;
        public Class<? extends Activity> target;
    }

    class MainGridViewAdapt extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(11)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new cells are inflated and get a Holder tag caching their child views. Recycled
            // cells reuse the tag and are just rebound below.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(
                        R.layout.grid_main, null);
                Holder holder = new Holder();
                holder.imgae = (ImageView) convertView
                        .findViewById(R.id.item_image);
                holder.name = (TextView) convertView.findViewById(R.id.item_name);
                holder.group = convertView.findViewById(R.id.group);
                holder.linear_iamge = convertView
                        .findViewById(R.id.linear_iamge);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.name.setText(items.get(position).name);
            holder.imgae.setImageResource(items.get(position).image);

            // Cycles the three circle colours by position. For example, position 4 gives 4 % 3 =
            // 1, the second entry.
            holder.linear_iamge
                    .setBackgroundResource(cricle[position % cricle.length]);

            return convertView;
        }

        private class Holder {
            View linear_iamge;
            public TextView name;
            public ImageView imgae;
            public View group;
        }
    }

    private class OnGridItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The animation plays even when the permission check then blocks the launch.
            view.startAnimation(scalAni);
            if (varifyPermission(position)) {
                // A null target leaves the cell with no action.
                if (items.get(position).target != null) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, items.get(position).target);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Searches the layout kept from onCreateView, so it works only while mView is set.
     */
    private View findViewById(int resId) {
        return mView.findViewById(resId);
    }
}
