package com.galnelix.android.ui.manger;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.BusinessDepartment;
import com.galnelix.android.ui.adapt.BusinessDpartmentAdapt;
import com.galnelix.android.ui.view.XListView;

import java.util.List;

/**
 * @ClassName: QueryAreaUIManger
 * @Description: 网点查询界面管理器
 */
public class QueryAreaUIManger extends MainUIManager{

	/** 目标界面 ： 搜索界面*/
	public static final int SREACH = 1;
	/** 目标界面 ： 详情界面*/
	public static final int DETAIL = 2;
	/** 目标界面*/
	private int target;
	/** 主Activity*/
	private Activity mActivity;
	/** 主界面*/
	private View mView;
	/** 可以加载分页数据的列表*/
	private XListView mXlistView;
	/** 列表适配器*/
	private BaseAdapter mAdapt;
	
	/**
	 * 构造函数 初始化主Activity
	 * @param mActivity
	 */
	public QueryAreaUIManger(Activity mActivity)
	{
		this.mActivity = mActivity;
	}
	@Override
	public View getView() {
		return null;
	}

	@Override
	public View getView(int to) {
		return null;
	}

	/**
	 * @Description: 返回目标界面
	 * @param to 目标界面
	 * <li>{@link QueryAreaUIManger#SREACH} ： 搜索界面
	 * <li>{@link QueryAreaUIManger#DETAIL} ：详情
	 * @param obj 对象数据
	 * @return
	 * @see com.galnelix.android.ui.manger.MainUIManager#getView(int, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int to, Object obj) {
		target = to;
		//目标界面是搜索界面
		switch (to)
		{
		case SREACH:
			//数据
			List<BusinessDepartment> departments = (List<BusinessDepartment>) obj;
			//初始化主界面
			mView = LayoutInflater.from(mActivity).inflate(R.layout.activity_serach, null);
			//初始化数据适配器
			mAdapt = new BusinessDpartmentAdapt(mActivity, departments);
			//获取顶部搜索按钮
			EditText sreachEdit = (EditText) findViewById(R.id.search_input);
			ImageView headerBack = (ImageView) findViewById(R.id.search_back);
			ImageView headerBtn = (ImageView) findViewById(R.id.serach_button);
			//加载顶部
			sreachEdit.setHint("输入网点名或地址");
			// mActivity must implement TextWatcher, OnKeyListener, OnFocusChangeListener,
			// OnClickListener, OnItemClickListener and IXListViewListener, or these casts throw
			// ClassCastException.
			sreachEdit.addTextChangedListener((TextWatcher) mActivity);
			sreachEdit.setOnKeyListener((View.OnKeyListener) mActivity);
			sreachEdit.setOnFocusChangeListener((View.OnFocusChangeListener) mActivity);
			headerBack.setOnClickListener((View.OnClickListener) mActivity);
			headerBtn.setOnClickListener((View.OnClickListener) mActivity);
			//获取列表
			mXlistView = (XListView) findViewById(R.id.listview);
			//不可以下拉刷新
			mXlistView.setPullRefreshEnable(false);
			//可以上拉加载
			mXlistView.setPullLoadEnable(true);
			/** 设置列表项的监听器*/
			mXlistView.setOnItemClickListener((AdapterView.OnItemClickListener) mActivity);
			/** 设置列表的的监听器*/
			mXlistView.setXListViewListener((XListView.IXListViewListener) mActivity);
			/** 设置列表适配器*/
			mXlistView.setAdapter(mAdapt);
			break;
			//目标界面是详情
		case DETAIL:
			//获取数据
			BusinessDepartment department = (BusinessDepartment) obj;
			//初始化主界面
			mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_queryarea, null);
			/** 获取控件*/
			TextView nameTv = (TextView) findViewById(R.id.name);
			TextView adressTv = (TextView) findViewById(R.id.address);
			TextView telphoneTv = (TextView) findViewById(R.id.telphone);
			/** 加载数据 */
			nameTv.setText(department.getName());
			// The four parts are joined with no separator, and a null part appears as the text
			// "null". For example, province A, city B, district C and address D give "ABCD".
			adressTv.setText(department.getProvince() + department.getCity() + department.getDistince() + department.getAddress());
			telphoneTv.setText(department.getTelphone());
			break;
		}
		// When to is neither SREACH nor DETAIL, the previously inflated view is returned, or null.
		return mView;
	}
	/**
	 * @Description: 寻找View
	 * @param id 控件id
	 * @return
	 */
	private View findViewById(int id)
	{
		// mView is null until getView(to, obj) has inflated a layout.
		return mView.findViewById(id);
	}

	/**
	 * @Description: 刷新界面
	 * @param to 目标界面
	 * @param obj 对象数据
	 * @return void
	 */
	@Override
	public void refreshView(int to,Object obj)
	{
		switch (to)
		{
		// For SREACH, obj must be a Boolean meaning "this was the last page". A null obj throws
		// NullPointerException when it is unboxed.
		case SREACH:
			//是最后一页数据
			// Pull-up loading is set from each page: on after a full page, off after the last,
			// so a new filter that starts again at page 1 can page on.
			mXlistView.setPullLoadEnable(!(Boolean) obj);
			// The loading state is always ended, whether or not this was the last page.
			mXlistView.stopLoadMore();
			//刷新数据
			mAdapt.notifyDataSetChanged();
			break;
		case DETAIL:
			
			break;
		}
	}
}
