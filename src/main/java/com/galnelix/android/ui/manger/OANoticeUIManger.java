/*
 * Builds and refreshes the OA notice screens for a host Activity: getView(int, Object) inflates
 * either a paged notice list backed by OANoticeAdapt or a detail page that shows a notice's title
 * and HTML body in a WebView. The host Activity must implement AdapterView.OnItemClickListener and
 * XListView.IXListViewListener, because list events are routed to it by cast. refreshView works on
 * the view, adapter and list fields that the earlier getView call for the same screen filled in.
 * The no-argument and single-int getView overloads return null.
 */
package com.galnelix.android.ui.manger;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OANotice;
import com.galnelix.android.ui.adapt.OANoticeAdapt;
import com.galnelix.android.ui.view.XListView;

import java.util.List;

/**
 * @ClassName: OANoticeUIManger
 * @Description: OA通知界面的管理类
 */
public class OANoticeUIManger extends MainUIManager implements IConstValue {
	/** 目标界面 ： 通知列表 */
	public static final int NOTICES = 1;
	/** 目标界面 ： 通知详情*/
	public static final int DETAILS = 2;
	/** 目标界面*/
	public int target;
	/**主Activity*/
	private Activity mActivity;
	/** 数据适配器*/
	private BaseAdapter mAdapt;
	/** 主界面*/
	private View mView;
	/** 列表*/
	private XListView mXList;
	/**
	 * 构造函数 初始化主activity
	 * @param activity
	 */
	public OANoticeUIManger(Activity activity)
	{
		// The Activity serves as the inflation context and as the target of the listener casts.
		mActivity = activity;
	}
	@Override
	public View getView() {
		// Returns null, so callers must use the two-argument overload to obtain a screen.
		return null;
	}

	@Override
	public View getView(int to) {
		return null;
	}

	/**
	 * @Description: 返回目标界面
	 * @param  to 目标界面：
	 *       {@link OANoticeUIManger#NOTICES}:  通知列表 ；
	 *       {@link OANoticeUIManger#DETAILS} ：通知详情 。
	 * @param obj 对象数据
	 * @return
	 * @see com.galnelix.android.ui.manger.MainUIManager#getView(int, java.lang.Object)
	 */
	@Override
	public View getView(int to,Object obj) {
		// Records the requested screen, even for values that match neither case.
		this.target = to;
		switch (to) {
		//初始化 通知列表
		case NOTICES:
			// obj must be a List of OANotice; any other type fails this cast with a
			// ClassCastException.
			List<OANotice> noticeList = (List<OANotice>) obj;
			//初始化数据适配器
			mAdapt = new OANoticeAdapt(noticeList, mActivity);
			//初始化主界面
			mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_oanotice, null);
			// findViewById searches mView, so this lookup must come after the inflation above.
			mXList = (XListView) findViewById(R.id.noticeList);
			//禁止下拉刷新
			mXList.setPullRefreshEnable(false);
			//设置可以上拉
			mXList.setPullLoadEnable(true);
			/** 设置列表项的监听器*/
			mXList.setOnItemClickListener((AdapterView.OnItemClickListener) mActivity);
			/** 设置列表的的监听器*/
			mXList.setXListViewListener((XListView.IXListViewListener) mActivity);
			/** 设置列表适配器*/
			mXList.setAdapter(mAdapt);
			((TextView) findViewById(R.id.tv_tittle)).setText("OA通知");
			break;
			//初始化通知详情
		case DETAILS:
			// For the detail screen obj must be a single OANotice.
			OANotice notice = (OANotice) obj;
			/** 获取控件*/
			mView = LayoutInflater.from(mActivity).inflate(R.layout.activity_oa_detail, null);
			TextView mTitleTV = (TextView) findViewById(R.id.notice_title);
			WebView mContentTV = (WebView) findViewById(R.id.notice_content);
			/** 填充控件内容 */
			mTitleTV.setText(notice.getTitle());
			// The fixed base URL lets relative links and images in the notice HTML resolve; the
			// MIME type and history URL are left null.
			mContentTV.loadDataWithBaseURL("http://203.0.113.10", notice.getContent(), null, "UTF-8", null);
			break;
		// An unknown target leaves mView untouched, so the previously built view, or null, is
		// returned.
		default:
			break;
		}
		return mView;
	}
	/**
	 * @Description: 通过id找出控件
	 * @param id
	 * @return
	 */
	public View findViewById(int id)
	{
		// Throws NullPointerException if called before getView has inflated mView.
		return mView.findViewById(id);
	}

	/**
	 * @Description: 刷新界面
	 * @param to 目标界面
	 * @param obj 对象数据
	 * @return void
	 */
	@Override
	public void refreshView(int to, Object obj) {
		super.refreshView(to, obj);
		TextView mTitleTV;
		WebView mContentTV;
		OANotice notice;
		switch (to)
		{
		case NOTICES:
			/** 通知数据*/
			mAdapt.notifyDataSetChanged();
			mXList.stopLoadMore();
			break;
		case DETAILS:
			// The detail refresh rewrites the controls in the current mView, so the detail screen
			// must be the one last built.
			notice = (OANotice) obj;
			/** 获取网络加载控件*/
			mTitleTV = (TextView) findViewById(R.id.notice_title);
			mContentTV = (WebView) findViewById(R.id.notice_content);
			/** 通知详情数据 */
			mTitleTV.setText(notice.getTitle());
			mContentTV.loadDataWithBaseURL("http://203.0.113.10", notice.getContent(), null, "UTF-8", null);
			break;
		}
	}

}
