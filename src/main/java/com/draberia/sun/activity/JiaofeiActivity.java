/*
 * Shows the product list for buying insurance as a two-level expandable list and runs the
 * quick-insure flow from it. The rows live in the list and paging counters held on the app
 * singleton BMapApiDemoApp.mDemoApp, so a new instance reuses pages loaded earlier and fetches
 * only when that list is empty. getProduct loads a page on a worker thread and hands the parsed
 * beans to productHandler, which appends them on the main thread and refreshes the adapter. A buy
 * tap checks the product id against insuislfeMap and then the login state, and calls getInfo.
 * getInfo's response reaches checkInfo, which opens InsureActivity or asks the user to complete
 * their profile.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.baiduMap.BMapApiDemoApp;
import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.AsyncImageLoader;
import com.draberia.sun.network.jsonnet.HttpConnect;
import com.draberia.sun.network.jsonnet.NetTask;
import com.draberia.sun.protocal.ProductListProtocol;
import com.draberia.sun.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 缴费页面Activity（产品列表）
 * 
 */
public class JiaofeiActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener,
		PullUpListView.PullUpListViewListener {

	/* 注册用户 */
	public HolderBean holderInfo = null;
	private Properties props;
	/**
	 * Eleven holder fields, replaced by ProductActivity.holderString when getInfo answers;
	 * dialogHandler passes them as the HOLDER array when the user chooses to complete their
	 * profile.
	 */
	private String[] holderString = new String[11];

	/**
	 * PRODUCT_FAST_PARAMS of the product being bought; set just before getInfo and forwarded to
	 * InsureActivity by checkInfo or dialogHandler.
	 */
	private String pro_info;
	/**
	 * Buyable products. Keys are the three characters read after the first underscore of a detail
	 * URL, and values are P or L. An id missing from this map only gets the "not supported"
	 * dialog.
	 */
	private HashMap<String, String> insuislfeMap = new HashMap<String, String>();
	private GestureDetector detector;
	private JiaoFeiProductExpandableListAdapter elvJiaofeiProductAdapter;
	private Map<String, String> parentMessageTemp;
	private PullUpListView elvProductList;
	/**
	 * This is the very list object held by BMapApiDemoApp.mDemoApp.productList, so rows appended
	 * here stay after this activity finishes. When productHandler fills an empty list, index 0 is
	 * the car entry it inserts.
	 */
	List<ProductListBean> alProductList = null;

	/**
	 * Last page requested. It is mirrored into mDemoApp.pageNum so a later instance continues
	 * paging from the same point.
	 */
	private int pageNum = 0;
	/**
	 * Page count derived from the server total in getProduct. While it is 0 the next response
	 * recomputes it.
	 */
	private int totalPage = 0;
	private final int PAGE_SIZE = 10;
	private int totalNum = 0;
	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * Group last toggled by the group click listener. It stays -1 until a group with more than one
	 * child is clicked.
	 */
	private int lastClickGroupItem = -1;

	/**
	 * Buy button disabled while a purchase flow is pending. The dialog buttons, getInfo's response
	 * or onResume enable it again.
	 */
	private View clickableView;
	/**
	 * Detail pages opened in ProductDetailsActivity use this prefix followed by the product's
	 * PRODUCT_DETAIL_URL path.
	 */
	private String serverUrl;

	private WebView mWebView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiaofei_activity);
		// The detector feeds the onGestureListener methods below; touches reach it through onTouch
		// on the body layout.
		detector = new GestureDetector(this);

		/* 设置页面body监听. */
		LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
		bg.setOnTouchListener(this);
		// onDown returns false, so the detector does not claim ACTION_DOWN. Making the layout
		// long-clickable lets it consume the down event and keep receiving the moves and the
		// release that onFling needs.
		bg.setLongClickable(true);

		elvProductList = (PullUpListView) findViewById(R.id.product_Elv);
		alProductList = BMapApiDemoApp.mDemoApp.productList;
		
		elvJiaofeiProductAdapter = new JiaoFeiProductExpandableListAdapter(this,
				alProductList);


		// The footer is added before the adapter is set, and pull loading starts disabled; the
		// scroll listener turns it on only at the bottom of a full list.
		elvProductList.footerViewAdd();
		elvProductList.setAdapter(elvJiaofeiProductAdapter);
		elvProductList.setPullLoadEnable(false);
		elvProductList.setPullUpListViewListener(this);

		insuislfeMap.put("483", "P");
		insuislfeMap.put("484", "P");
		insuislfeMap.put("482", "P");
		insuislfeMap.put("502", "P");
		insuislfeMap.put("503", "P");
		insuislfeMap.put("642", "P");
		insuislfeMap.put("269", "P");
		insuislfeMap.put("271", "P");
		insuislfeMap.put("262", "L");
		insuislfeMap.put("263", "L");
		insuislfeMap.put("266", "L");
		insuislfeMap.put("265", "L");
		insuislfeMap.put("267", "L");
		insuislfeMap.put("270", "P");
		insuislfeMap.put("268", "L");
		clickableView = null;

		this.serverUrl = "http://app.insurance.example/cpmap/product/detailHtml?path=";

		// Paging state comes from the same singleton as the shared list, so the two stay
		// consistent across instances.
		pageNum = BMapApiDemoApp.mDemoApp.pageNum;
		totalPage = BMapApiDemoApp.mDemoApp.totalPage;

		// Only an empty shared list triggers a fetch, shown with progress dialog 0; getProduct
		// removes that dialog when its thread ends.
		if (alProductList.size() == 0) {
			showDialog(0);
			getProduct();
		}

		elvProductList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more is considered only once at least PAGE_SIZE rows are present (the car
				// entry counts), so a short list never enables the footer.
				if(JiaofeiActivity.this.alProductList.size()>=PAGE_SIZE)
				{
					int itemsLastIndex = JiaofeiActivity.this.alProductList.size() - 1; // 数据集最后一项的索引
					// Example: 11 rows give itemsLastIndex 10. When scrolling stops with
					// visibleLastIndex 10 and pageNum 1 of totalPage 3, pull loading is enabled.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& (JiaofeiActivity.this.visibleLastIndex) >= itemsLastIndex
							&& JiaofeiActivity.this.pageNum < JiaofeiActivity.this.totalPage) {
						JiaofeiActivity.this.elvProductList.setNoItemFlag(true);
						JiaofeiActivity.this.elvProductList.setPullLoadEnable(true);
					} else if (JiaofeiActivity.this.pageNum >= JiaofeiActivity.this.totalPage) {
						JiaofeiActivity.this.elvProductList.setNoItemFlag(false);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 5 with 6 rows visible gives 10, which
				// onScrollStateChanged compares with the last data index.
				JiaofeiActivity.this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}	
		});

		// 分组点击
		elvProductList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// On the very first click the group is expanded whatever its child count. After
				// that, only groups with more than one child change state here.
				if (lastClickGroupItem == -1)
					elvProductList.expandGroup(groupPosition);

				// Groups with at most one variant report zero children (see getChildrenCount), so
				// they neither toggle here nor update lastClickGroupItem.
				if (alProductList.get(groupPosition).sonMessageList.size() > 1) {
					// Trace: the first click on group 3 expands it and records 3. A second click
					// on 3 collapses it. A click on 5 then collapses 3 and expands 5.
					if (lastClickGroupItem != -1
							&& lastClickGroupItem != groupPosition) {
						elvProductList.collapseGroup(lastClickGroupItem);
						elvProductList.expandGroup(groupPosition);
					} else if (lastClickGroupItem == groupPosition) {
						if (elvProductList.isGroupExpanded(groupPosition)) {
							elvProductList.collapseGroup(groupPosition);
						} else if (!elvProductList.isGroupExpanded(groupPosition)) {
							elvProductList.expandGroup(groupPosition);
						}
					}
					lastClickGroupItem = groupPosition;
				}
				
				// Returning true consumes the click, so ExpandableListView does not also toggle
				// the group by itself.
				return true;
			}
		});

		init();
		
	}

	private void onLoad() {

		
	}

	public void onRefresh() {

		// 刷新

	}

	/**
	 * PullUpListView calls this when the user pulls past the footer. The new page number is saved
	 * to the singleton before the fetch, and productHandler rolls it back if that page yields
	 * nothing.
	 */
	public void onLoadMore() {

		// The posted runnable runs on the calling thread's looper after the current callback
		// returns.
		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {

			public void run() {

				// 加载更多

				pageNum++;
				BMapApiDemoApp.mDemoApp.pageNum = pageNum;
				getProduct();

				onLoad();

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		elvProductList.setFocusable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		elvProductList.setFocusable(true);
		// Re-enable a buy button left disabled by a flow that moved to another screen. Then reload
		// the counters, which another instance sharing mDemoApp may have advanced.
		if (clickableView != null)
			clickableView.setClickable(true);
		clickableView = null;
		pageNum = BMapApiDemoApp.mDemoApp.pageNum;
		totalPage = BMapApiDemoApp.mDemoApp.totalPage;
		// Redraw from the shared list, which may have grown while this activity was hidden.
		elvJiaofeiProductAdapter.notifyDataSetChanged();
		
	}

	/**
	 * 开始试算
	 */

	public void onStartCar() {

		// Reached from group row 0, the car entry.
		startActivity(new Intent(JiaofeiActivity.this, CarCalculateActivity.class));

	}

	/**
	 * 计算点击数
	 * 
	 * @param eventName
	 *            点击的模块名称
	 */
	public void onEvent(String eventName) {

		// Analytics event keyed by the product title, with "2" as its label.
		MobclickAgent.onEvent(JiaofeiActivity.this, eventName, "2");

	}

	/**
	 * Each ProductListBean becomes a group row built from its parentMessage map. Its
	 * sonMessageList maps become child rows, but only when there are at least two of them.
	 */
	class JiaoFeiProductExpandableListAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<ProductListBean> alListProduct;
		GroupHolder groupHolder = null;

		public JiaoFeiProductExpandableListAdapter(Context context,
				List<ProductListBean> group) {
			this.context = context;
			// Keeps the caller's list reference, so notifyDataSetChanged is enough after
			// productHandler appends.
			this.alListProduct = group;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return alListProduct.get(groupPosition).sonMessageList.get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; hasStableIds reports them as stable.
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {

			int ret = alListProduct.get(groupPosition).sonMessageList.size();
			// Example: 3 children give 3, and 1 child gives 0. A single-variant product therefore
			// shows no child rows, and its group row acts as the quick-buy row.
			return ret > 1 ? ret : 0;
		}

		/**
		 * Cached child views, stored in the row's tag so recycled rows skip findViewById.
		 */
		public class ChildHolder {
			TextView tvVersion;
			TextView tvPriceName;
			TextView tvPrice;
			TextView tvPriceUnit;
			TextView btnAction;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			// Only new rows are inflated and looked up; a recycled convertView brings its holder
			// in its tag.
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = View.inflate(JiaofeiActivity.this,
						R.layout.product_child_list, null);
				childHolder.tvVersion = (TextView) convertView
						.findViewById(R.id.product_version);
				childHolder.tvPriceName = (TextView) convertView
						.findViewById(R.id.product_price_name);
				childHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.product_price);
				childHolder.tvPriceUnit = (TextView) convertView
						.findViewById(R.id.product_price_unit);
				childHolder.btnAction = (TextView) convertView
						.findViewById(R.id.product_child_btn);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}

			@SuppressWarnings("unchecked")
			Map<String, String> sonMap = (Map<String, String>) getChild(
					groupPosition, childPosition);

			// 保费名称
			childHolder.tvVersion.setTextColor(Color.BLACK);
			childHolder.tvVersion
					.setText(sonMap.get(ProductListBean.PRODUCT_TITLE));

			// 保费标题
			childHolder.tvPriceName.setTextColor(Color.BLACK);
			childHolder.tvPriceName.setText("        保费：");

			childHolder.tvPrice.setTextColor(Color.RED);
			childHolder.tvPrice.setText(sonMap
					.get(ProductListBean.PRODUCT_PRICE));

			childHolder.tvPriceUnit.setTextColor(Color.BLACK);
			childHolder.tvPriceUnit.setText("元/份");

			// 投保按钮
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					dip2px(JiaofeiActivity.this, 55), dip2px(JiaofeiActivity.this,
							40));

			// The 55 x 40 dp button becomes pixels through dip2px; at density 1.5 that is 83 x 60
			// px.
			childHolder.btnAction.setLayoutParams(param);
			childHolder.btnAction.setTextColor(Color.WHITE);
			// Both buttons share a listener holding this child's map; ProductChildAction tells
			// them apart by view id.
			childHolder.btnAction
					.setOnClickListener(new ProductChildAction(groupPosition, sonMap));
			// 详情按钮
			convertView.findViewById(R.id.product_child_detail_btn)
					.setOnClickListener(
							new ProductChildAction(groupPosition, sonMap));

			return convertView;
		}

		public Object getGroup(int groupPosition) {

			return alListProduct.get(groupPosition).parentMessage;
		}

		public int getGroupCount() {
			return alListProduct.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public class GroupHolder {
			ImageView imIcon;
			TextView tvName;
			TextView tvDescr;
			TextView tvPriceName;
			TextView tvPriceValue;
			TextView tvPriceUnit;
			TextView btnAction;
		}

		/* 截取图片的名称 */
		private String getImageName(String path) {
			// Example: "img/prod/a.png" gives "a.png". A path without a slash gives lastIndexOf
			// -1, so the whole path is returned; null gives null.
			String iconName = null;
			if (path != null) {
				int iconIndex = path.lastIndexOf("/");
				// 图片的名称
				iconName = path.substring(iconIndex + 1);
			}
			return iconName;

		}

		/**
		 * A new row is inflated on every call instead of reusing convertView, and the adapter's
		 * groupHolder field is overwritten each time.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			@SuppressWarnings("unchecked")
			Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);
			groupHolder = new GroupHolder();
			View view = View.inflate(JiaofeiActivity.this, R.layout.product_parent_list,
					null);
			// 产品图标
			groupHolder.imIcon = (ImageView) view.findViewById(R.id.product_ico);
			// 产品名称
			groupHolder.tvName = (TextView) view.findViewById(R.id.product_name);
			// 产品特点
			groupHolder.tvDescr = (TextView) view.findViewById(R.id.product_descr);
			// 保费标题
			groupHolder.tvPriceName = (TextView) view
					.findViewById(R.id.product_price_name);
			// 保費
			groupHolder.tvPriceValue = (TextView) view
					.findViewById(R.id.product_price_value);
			// 保费单位
			groupHolder.tvPriceUnit = (TextView) view
					.findViewById(R.id.product_price_unit);
			// 投保按钮
			groupHolder.btnAction = (TextView) view
					.findViewById(R.id.product_action_btn);

			groupHolder.imIcon.setAdjustViewBounds(true);// 設置View的邊界是否可以調整
			// The icon is capped at 60 dp on each side and scaled down inside that box.
			groupHolder.imIcon.setMaxHeight(dip2px(JiaofeiActivity.this, 60f));

			groupHolder.imIcon.setMaxWidth(dip2px(JiaofeiActivity.this, 60f));
			groupHolder.imIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			String url = parentMessage.get(ProductListBean.IMAGE_URL);
			// Icon source: a local file named after the URL's last segment is used when it exists.
			// Otherwise the server image path goes to AsyncImageLoader together with the
			// ImageView; the callback passed to it does nothing.
			if (url != null) {
				// 截取图片名称
				String iconName = getImageName(url);

				if (Util.fileExists(iconName)) {

					Bitmap bitmap = Util.getBitmap(iconName);
					if (bitmap != null) {
						Drawable d = new BitmapDrawable(bitmap);
						// The bitmap is set as the background, so the image resource set later for
						// row 0 draws on top of it.
						groupHolder.imIcon.setBackgroundDrawable(d);
					}

				} else {
					// 图片的地址
					String path = "http://app.insurance.example/cpmap/ToLoadImg?imgPath="
							+ url;
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
							path);

					asyncImageLoader.loadDrawable(url, groupHolder.imIcon,
							new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable drawable,
										ImageView v2, String imageUrl) {

								}
							});
				}
			}

			// 产品名称
			groupHolder.tvName.setText(parentMessage
					.get(ProductListBean.PRODUCT_TITLE));
			groupHolder.tvName.setEllipsize(TextUtils.TruncateAt.END);
			groupHolder.tvName.setSingleLine();
			groupHolder.tvName.setTextColor(Color.BLACK);
			// 产品描述
			groupHolder.tvDescr.setText(parentMessage
					.get(ProductListBean.PRODUCT_DESCRIBE));
			groupHolder.tvDescr.setSingleLine();
			groupHolder.tvDescr.setTextColor(Color.BLACK);
			// 保费名称
			if (groupPosition == 0) {
				groupHolder.tvPriceName.setText("");
				groupHolder.imIcon.setImageResource(R.drawable.product_ic);
			} else
				groupHolder.tvPriceName.setTextColor(Color.BLACK);

			groupHolder.tvPriceValue.setText(parentMessage
					.get(ProductListBean.PRODUCT_PRICE));
			groupHolder.tvPriceValue.setTextColor(Color.RED);
			// 保费单位
			groupHolder.tvPriceUnit.setText(parentMessage
					.get(ProductListBean.PRICE_UNIT));
			groupHolder.tvPriceUnit.setTextColor(Color.BLACK);

			// size is 0 for single-variant groups because of getChildrenCount, so this branch
			// covers products without child rows.
			int size = getChildrenCount(groupPosition);
			if (size <= 1) {
				groupHolder.btnAction.setBackgroundResource(R.drawable.btn_quick_insure);
				// Only these rows wire the action button. Row 0 reads 投保 and leads to onStartCar;
				// other rows read 快投 and run quick insure through ProductParentAction.
				if (groupPosition == 0)
					groupHolder.btnAction.setText("投保");
				else
					groupHolder.btnAction.setText("快投");
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						dip2px(JiaofeiActivity.this, 55), dip2px(JiaofeiActivity.this,
								40));
				groupHolder.btnAction.setLayoutParams(param);
				groupHolder.btnAction.setTextColor(Color.WHITE);

				groupHolder.btnAction
						.setOnClickListener(new ProductParentAction(groupPosition));
				// 详情按钮
				view.findViewById(R.id.productin_detail_btn).setOnClickListener(
						new ProductParentAction(groupPosition));
			} else {
				// Multi-variant rows get a 30 dp toggle whose drawable and label follow
				// isExpanded. Here only their detail button gets a listener.
				if (!isExpanded) {
					groupHolder.btnAction.setBackgroundResource(R.drawable.btn_browser);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							dip2px(JiaofeiActivity.this, 30),
							dip2px(JiaofeiActivity.this, 30));
					groupHolder.btnAction.setLayoutParams(param);
				} else {
					groupHolder.btnAction.setBackgroundResource(R.drawable.btn_browser2);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							dip2px(JiaofeiActivity.this, 30),
							dip2px(JiaofeiActivity.this, 30));
					groupHolder.btnAction.setLayoutParams(param);
				}
				groupHolder.btnAction.setPadding(10, 0, 0, 0);
				groupHolder.btnAction.setText(isExpanded ? "收" : "展");
				view.findViewById(R.id.productin_detail_btn).setOnClickListener(
						new ProductParentAction(groupPosition));
			}

			return view;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

		public int dip2px(Context ctx, float dips) {
			float density = ctx.getResources().getDisplayMetrics().density;
			// Adds 0.5 before truncating to round to the nearest pixel; 55 dp at density 1.5 gives
			// 82.5 + 0.5 = 83.
			return (int) (dips * density + 0.5f);
		}

		// 父类监听
		class ProductParentAction implements View.OnClickListener {

			private int position;

			ProductParentAction(int position) {
				this.position = position;
			}

			public void onClick(View v) {

				// Row 0 goes to car calculation whichever button was tapped. Other rows branch on
				// the tapped view's id.
				int i = v.getId();
				if (position == 0)
					onStartCar();
				else {
					if (i == R.id.product_action_btn) {

						@SuppressWarnings("unchecked")
						Map<String, String> parentMessage = (Map<String, String>) getGroup(position);

						String product_detail_url = parentMessage
								.get(ProductListBean.PRODUCT_DETAIL_URL);
						if (product_detail_url != null
								&& !"".equals(product_detail_url)) {
							// Example: "abc_483x.html" has its underscore at 3, so start becomes 4
							// and the id text is "483". With no underscore, start becomes 0 and
							// the first three characters are read.
							int start = product_detail_url.indexOf("_");
							start = start + 1;
							String name = (String) product_detail_url
									.subSequence(start, start + 3);
							// subSequence throws when fewer than three characters follow the
							// underscore, and Integer.valueOf throws when they are not digits.
							int productId = Integer.valueOf(name);
							String product_PorL = (String) insuislfeMap
									.get("" + productId);
							Log.v("产品类型....", String.valueOf(product_PorL));
							// An id that is missing from the map, or mapped to an empty value,
							// only gets an information dialog.
							if (product_PorL == null || "".equals(product_PorL)) {

								new AlertDialog.Builder(JiaofeiActivity.this)
										.setTitle("提示")
										.setMessage("本产品暂不支持购买，请购买其它产品！")
										.setNeutralButton("确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface arg0,
															int arg1) {


													}
												}).show();

							} else {
								// Quick insure uses the first child variant when there is one, and
								// otherwise the parent map itself.
								@SuppressWarnings("unchecked")
								final Map<String, String> sonMap = alListProduct
										.get(position).sonMessageList.isEmpty() ? parentMessage : alListProduct.get(position).sonMessageList.get(0);

								// Stored so that onNewIntent can resume this purchase after
								// LoginActivity sends back login=true.
								Constants.kuaitouMap = sonMap;
								// An empty ACCOUNDNAME is treated as not logged in, and the user
								// chooses between registering and logging in.
								if ("".equals(Constants.ACCOUNDNAME)) {

									new AlertDialog.Builder(JiaofeiActivity.this)
											.setTitle(R.string.tips)
											.setMessage("您需要登录后使用该功能")
											.setPositiveButton(
													"新用户",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															// The new-user choice opens the detail page of the
															// chosen variant rather than starting the purchase.
															Intent intent = new Intent(
																	JiaofeiActivity.this,
																	ProductDetailsActivity.class);
															intent.putExtra(
																	"Url",
																	serverUrl
																			+ sonMap.get(ProductListBean.PRODUCT_DETAIL_URL));
															intent.putExtra(
																	"product_title",
																	sonMap
																			.get(ProductListBean.PRODUCT_TITLE));
															intent.putExtra(
																	"product_id",
																	"" + productId);


															startActivity(intent);

														}
													})
											.setNegativeButton(
													"登录",
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dialog,
																int which) {

															Intent intent = new Intent(
																	JiaofeiActivity.this,
																	LoginActivity.class);
															// The "page" extra tells LoginActivity where the
															// request came from.
															intent.putExtra(
																	"page",
																	"product");

															startActivity(intent);
														}

													}).show();

								} else {

									// Logged in: the fast params and the title and price are
									// recorded in ProductListBean's static fields, then the
									// customer profile is fetched; getInfo's response decides the
									// next screen.
									pro_info = sonMap
											.get(ProductListBean.PRODUCT_FAST_PARAMS);
									ProductListBean.Title = sonMap
											.get(ProductListBean.PRODUCT_TITLE);
									ProductListBean.Price = sonMap
											.get(ProductListBean.PRODUCT_PRICE);


									getInfo();

								}
							}
						} else {
							Toast.makeText(JiaofeiActivity.this, "产品地址为空，请完善",
									Toast.LENGTH_SHORT).show();
						}
					} else if (i == R.id.productin_detail_btn) {
						@SuppressWarnings("unchecked")
						Map<String, String> parentMessage = (Map<String, String>) getGroup(position);

						String product_detail_url = parentMessage
								.get(ProductListBean.PRODUCT_DETAIL_URL);

						if (product_detail_url != null
								&& !"".equals(product_detail_url)) {
							// The detail button parses the same three-character id as the buy
							// path, but it does not check it against insuislfeMap.
							int start = product_detail_url.indexOf("_");
							start = start + 1;
							String name = (String) product_detail_url
									.subSequence(start, start + 3);
							int productId = Integer.valueOf(name);
							onEvent(parentMessage
									.get(ProductListBean.PRODUCT_TITLE));

							Intent intent = new Intent(JiaofeiActivity.this,
									ProductDetailsActivity.class);
							intent.putExtra("Url", serverUrl + parentMessage.get(ProductListBean.PRODUCT_DETAIL_URL));
							intent.putExtra("product_title", parentMessage
									.get(ProductListBean.PRODUCT_TITLE));
							intent.putExtra("product_id", "" + productId);

							// The static Title and Price are set before starting
							// ProductDetailsActivity, which sees them through ProductListBean.
							ProductListBean.Title = parentMessage
									.get(ProductListBean.PRODUCT_TITLE);
							ProductListBean.Price = parentMessage
									.get(ProductListBean.PRODUCT_PRICE);

							startActivity(intent);
						} else {
							Toast.makeText(JiaofeiActivity.this, "产品详情地址为空，请完善",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

		// 子类监听
		class ProductChildAction implements View.OnClickListener {

			/**
			 * Child row's own map; its URL, title and price replace the parent's on the detail and
			 * buy paths.
			 */
			private Map<String, String> mapSon;
			private int groupPosition;

			ProductChildAction(int groupPosition, Map<String, String> mapSon) {

				this.mapSon = mapSon;
				this.groupPosition = groupPosition;
			}

			public void onClick(View v) {

				int i = v.getId();
				// Child detail: the id is still parsed from the parent's URL, while Url and title
				// come from the child map. The static Title joins both titles, for example "A" and
				// "B" give "A-B".
				if (i == R.id.product_child_detail_btn) {
					Map<String, String> sonMap = mapSon;
					@SuppressWarnings("unchecked")
					Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);

					String product_detail_url = parentMessage
							.get(ProductListBean.PRODUCT_DETAIL_URL);

					if (product_detail_url != null
							&& !"".equals(product_detail_url)) {
						int start = product_detail_url.indexOf("_");

						start = start + 1;
						String name = (String) product_detail_url.subSequence(
								start, start + 3);
						int productId = Integer.valueOf(name);

						
						Intent intent = new Intent(JiaofeiActivity.this, ProductDetailsActivity.class);
						intent.putExtra("Url", serverUrl + sonMap.get(ProductListBean.PRODUCT_DETAIL_URL));
						intent.putExtra("product_title", sonMap
								.get(ProductListBean.PRODUCT_TITLE));
						intent.putExtra("product_id", "" + productId);

						ProductListBean.Title =parentMessage
								.get(ProductListBean.PRODUCT_TITLE)
								+ "-"
								+ sonMap.get(ProductListBean.PRODUCT_TITLE);
						ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);

						startActivity(intent);

					} else {
						Toast.makeText(JiaofeiActivity.this, "产品详情地址为空，请完善",
								Toast.LENGTH_SHORT).show();
					}
				} else if (i == R.id.product_child_btn) {

					@SuppressWarnings("unchecked")
					Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);

					String product_detail_url = parentMessage
							.get(ProductListBean.PRODUCT_DETAIL_URL);
					if (product_detail_url != null
							&& !"".equals(product_detail_url)) {
						// The tapped button is disabled to block repeated taps while dialogs or
						// the profile request are pending.
						clickableView = v;
						clickableView.setClickable(false);
						int start = product_detail_url.indexOf("_");

						start = start + 1;
						String name = (String) product_detail_url.subSequence(
								start, start + 3);
						int productId = Integer.valueOf(name);
						String product_PorL = (String) insuislfeMap
								.get("" + productId);
						if (product_PorL == null || "".equals(product_PorL)) {

							new AlertDialog.Builder(JiaofeiActivity.this)
									.setTitle("提示")
									.setMessage("本产品暂不支持购买，请购买其它产品！")
									.setNeutralButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													// Closing the dialog must enable the button again,
													// since this path never calls getInfo.
													clickableView.setClickable(true);


												}
											}).show();

						} else {
							@SuppressWarnings("unchecked")
							final Map<String, String> sonMap = mapSon;

							Constants.kuaitouMap = sonMap;
							if ("".equals(Constants.ACCOUNDNAME)) {

								new AlertDialog.Builder(JiaofeiActivity.this)
										.setTitle(R.string.tips)
										.setMessage("您需要登录后使用该功能")
										.setPositiveButton(
												"新用户",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

														// The parent map is looked up again inside the
														// callback to build the joined title.
														Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);
														Intent intent = new Intent(
																JiaofeiActivity.this,
																ProductDetailsActivity.class);
														intent.putExtra(
																"Url",
																serverUrl
																		+ sonMap.get(ProductListBean.PRODUCT_DETAIL_URL));
														intent.putExtra(
																"product_title",
																parentMessage
																		.get(ProductListBean.PRODUCT_TITLE)
																		+ "-"
																		+ sonMap.get(ProductListBean.PRODUCT_TITLE));
														intent.putExtra(
																"product_id", ""
																		+ productId);

														clickableView
																.setClickable(true);


														startActivity(intent);

													}
												})
										.setNegativeButton(
												"登录",
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														Intent intent = new Intent(
																JiaofeiActivity.this,
																LoginActivity.class);
														intent.putExtra("page",
																"product");
														clickableView
																.setClickable(true);

														startActivity(intent);
													}

												}).show();

							} else {

								// Same logged-in step as the group path, but the title joins the
								// parent and child titles.
								pro_info = sonMap
										.get(ProductListBean.PRODUCT_FAST_PARAMS);
								ProductListBean.Title = parentMessage
										.get(ProductListBean.PRODUCT_TITLE)
										+ "-"
										+ sonMap.get(ProductListBean.PRODUCT_TITLE);
								ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);


								getInfo();
							}

						}

					} else {
						Toast.makeText(JiaofeiActivity.this, "产品详情地址为空，请完善",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Android calls this instead of onCreate when an intent is delivered to this existing
		// instance.
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			// getBoolean returns false when the key is absent, so only an explicit login=true
			// resumes a purchase.
			Boolean ifLogin = bundle.getBoolean("login");

			if (ifLogin && Constants.kuaitouMap != null) {
				Map<String, String> sonMap = Constants.kuaitouMap;

				pro_info = sonMap
						.get(ProductListBean.PRODUCT_FAST_PARAMS);
				ProductListBean.Title = sonMap
						.get(ProductListBean.PRODUCT_TITLE);
				ProductListBean.Price = sonMap
						.get(ProductListBean.PRODUCT_PRICE);

				getInfo();
				// Cleared right away so a later login intent does not restart the same purchase;
				// pro_info and the static fields already hold what getInfo's result needs.
				Constants.kuaitouMap = null;
			}
		}
	}

	public void getProInfo() {

		mWebView = (WebView) findViewById(R.id.product_webview);

		// Runs the page's purchase() JavaScript function in the product WebView.
		mWebView.loadUrl("javascript:purchase()");

		Thread t = new Thread() {

			public void run() {
	
			}
		};
		t.start();

	}

	protected Dialog onCreateDialog(int id) {
		// Any dialog id yields this progress dialog; onCreate shows id 0 and getProduct removes
		// it.
		ProgressDialog prodialog = new ProgressDialog(this);

		prodialog.setMessage("正在获取数据...");

		return prodialog;
	}

	// 获取产品信息
	private void getProduct() {
		// The network call runs off the main thread, and results go back through productHandler
		// and promptHandler.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpConnect httpcon = new HttpConnect(JiaofeiActivity.this);
					httpcon.setHandler(promptHandler);
					// pageNum is read when the thread runs; the page size 10 matches PAGE_SIZE,
					// which the total-page arithmetic below relies on.
					String postParam = "product/get?pageNum=" + pageNum
							+ "&pageSize=10";
					httpcon.setNewIPFlag(1);
					String strResult = "";
					String resultData = httpcon.postConnect(postParam, strResult);
					// An empty response reaches productHandler as a message with a null obj, which
					// rolls back the page number.
					if (!resultData.equals("")) {
						try {
							ProductListProtocol productP = new ProductListProtocol();
							List<ProductListBean> product_list_bean_list = productP
									.parseData(resultData);
							// On the first page, or while the total is unknown: total 23 gives 23
							// / 10 = 2 with remainder 3, so 3 pages. The counters are then set to
							// page 1 both here and in the singleton.
							if (pageNum == 1 || totalPage == 0) {
								JSONObject obj = new JSONObject(resultData);
								JSONObject retObj = obj.getJSONObject("ret");
								JSONObject bodyObj = retObj.getJSONObject("body");
								totalNum = bodyObj.getInt("total");
								totalPage = totalNum / PAGE_SIZE; // 一共多少页
								if (totalNum % PAGE_SIZE > 0)
									totalPage = totalPage + 1;
								BMapApiDemoApp.mDemoApp.totalPage = totalPage;
								BMapApiDemoApp.mDemoApp.pageNum = 1;
								pageNum = 1;
							}
							Message msg = new Message();

							// The parsed list is handed to productHandler, so the shared list and
							// the adapter only change on the main thread.
							msg.obj = product_list_bean_list;
							productHandler.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure shows the network error text and still sends an
							// empty message, so the page number is rolled back.
							promptHandler.sendMessage(promptHandler.obtainMessage(0, getString(R.string.neterr)));
							productHandler.sendEmptyMessage(0);
						}
					} else {
						productHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// Any other failure is only logged, and no message reaches productHandler.
					e.printStackTrace();
				}

				// Runs after every attempt, including load-more fetches that showed no dialog.
				removeDialog(0);
			}
		}.start();
	}

	/*
	 * 接口 获取用户信息
	 */
	private void getInfo() {
		// Builds the customer-profile query for Constants.CUSTID, sent through the customer-info
		// protocol.
		StringBuffer holder_path = new StringBuffer();
		holder_path.append("method=getCustInfoById&CUSTID=");
		holder_path.append(Constants.CUSTID);
		NetTask getInfoTask = new NetTask(ProtocalCommon
				.getProtocalByPID(ProtocalCommon.SYS_CUSTOMERINFOPROTOCOL_ID), holder_path.toString(),
				"Customer") {
			@Override
			protected void onResponse(NetTask task, Object result) {

				// The pending buy button is enabled again before the result is checked, so the
				// user can retry.
				if (clickableView != null)
					clickableView.setClickable(true);


				HolderBean holderInfo = (HolderBean) result;
				// Refreshes holderString so the profile prompt can prefill UserInfoModifyActivity.
				holderString = ProductActivity.holderString(holderInfo);

				checkInfo(holderInfo);

			}
		};

		sendTask(getInfoTask);
	}

	private void checkInfo(HolderBean info) {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();

		// All seven holder fields must be non-null and non-blank after trimming; a full profile
		// skips the prompt and opens InsureActivity in quick mode.
		if (info.getHolderMobile() != null
				&& info.getHolderMobile().trim().length() != 0
				&& info.getHolderBirth() != null
				&& info.getHolderBirth().trim().length() != 0
				&& info.getHolderGender() != null
				&& info.getHolderGender().trim().length() != 0
				&& info.getHolderIdentityNum() != null
				&& info.getHolderIdentityNum().trim().length() != 0
				&& info.getHolderName() != null
				&& info.getHolderName().trim().length() != 0
				&& info.getHolderProvinceName() != null
				&& info.getHolderProvinceName().trim().length() != 0
				&& info.getHolderEmail() != null
				&& info.getHolderEmail().trim().length() != 0) {
			Intent intent = new Intent(JiaofeiActivity.this, InsureActivity.class);

			intent.putExtra("pro_info", pro_info);
			intent.putExtra("isQuick", true);

			startActivity(intent);

		} else {
			// Otherwise dialogHandler offers to complete the profile or to continue without it.
			dialogHandler.sendEmptyMessage(0);

		}

	}

	private void init() {

		// 底部导航按钮
		LinearLayout homeBtn = (LinearLayout) findViewById(R.id.btn_home);
		// Each bottom navigation tab is handled by onClick below.
		homeBtn.setOnClickListener(this);
		LinearLayout jiaofeiBtn = (LinearLayout) findViewById(R.id.btn_jiaofei);
		jiaofeiBtn.setOnClickListener(this);
		LinearLayout fuzhuBtn = (LinearLayout) findViewById(R.id.btn_fuzhu);
		fuzhuBtn.setOnClickListener(this);
		LinearLayout moreBtn = (LinearLayout) findViewById(R.id.btn_more);
		moreBtn.setOnClickListener(this);
		findViewById(R.id.btn_yunji).setOnClickListener(this);

	}

	public void onClick(View v) {

		// btn_jiaofei has no branch, so tapping the current tab does nothing. Every other tab
		// opens its screen and finishes this one.
		if (v.getId() == R.id.btn_home) {
			
			MobclickAgent.onEvent(JiaofeiActivity.this, "首页", "1");
			startActivity(new Intent(JiaofeiActivity.this, MainActivity.class));
			this.finish();
		} else if (v.getId() == R.id.btn_fuzhu) {

			MobclickAgent.onEvent(JiaofeiActivity.this, "辅助信息", "6");
			startActivity(new Intent(JiaofeiActivity.this,
					AssistantActivity.class));
			this.finish();
		} else if (v.getId() == R.id.btn_more) {
			MobclickAgent.onEvent(JiaofeiActivity.this, "用户中心", "7");
			startActivity(new Intent(JiaofeiActivity.this, MoreActivity.class));
			this.finish();
		} else if (v.getId() == R.id.btn_yunji) {
			startActivity(new Intent(this, YunjiActivity.class));
			this.finish();
		}
	}

	/**
	 * 打开银联app（功能尚未开放，仅提示）
	 * 
	 * @param packageName
	 *            银联app包名
	 */
	private void openApp(String packageName) {
		
		// Only shows an alert; the package name is not used.
		showAlert("此功能正在完善中，敬请期待!");
	}

	/**
	 * 准备打开银联app
	 * 
	 * @param v
	 */
	public void toYinlian(View v) {
		String package_name = "com.polyvi.cupmpbasic";
		openApp(package_name);

	}
	

	// 产品中心
	public void onProduct(View view) {


		MobclickAgent.onEvent(JiaofeiActivity.this, "产品中心", "2");
		Intent intent = new Intent(this, ProductActivity.class);
		intent.putExtra("page", 2);

		// Page 2 is saved under "page" in the bottompage preferences before leaving; commit writes
		// it synchronously.
		int where = 2;
		SharedPreferences sp_accound = getSharedPreferences("bottompage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_accound.edit();
		editor.putInt("page", where);
		editor.commit(); // 需要提交结果

		startActivity(intent);

		finish();

		// Set right after finish so the slide animation applies to this transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	// 服务中心
	public void onServe(View view) {

		MobclickAgent.onEvent(JiaofeiActivity.this, "服务中心", "3");
		Intent intent = new Intent(this, ServeActivity.class);
		intent.putExtra("page", 2);
		startActivity(intent);

		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/* 返回键事件处理 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of Back is handled (repeat count 0); returning true skips the
		// default back behaviour and goes to MainActivity instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK) & event.getRepeatCount() == 0) {

			startActivity(new Intent(JiaofeiActivity.this, MainActivity.class));
			
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showCancelDialog() {
		// Asks for confirmation: OK finishes this activity, Cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(JiaofeiActivity.this);
		builder.setMessage(R.string.exit);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	public boolean onDown(MotionEvent e) {

		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Positive x means a swipe to the left. Example: from 400 to 200 gives 200 > 120, so the
		// service center opens; from 200 to 400 gives -200, so the product center opens.
		float x = e1.getX() - e2.getX();

		if (x > 120) {


			MobclickAgent.onEvent(JiaofeiActivity.this, "服务中心", "3");
			Intent intent = new Intent(this, ServeActivity.class);
			intent.putExtra("page", 2);
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (x < -120) {

			MobclickAgent.onEvent(JiaofeiActivity.this, "产品中心", "2");
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("page", 2);
			startActivity(intent);

			finish();

			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

		// Always false, whichever way the swipe went.
		return false;
	}

	public void onLongPress(MotionEvent e) {


	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	public void onShowPress(MotionEvent e) {


	}

	public boolean onSingleTapUp(MotionEvent e) {


		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the body layout goes through the detector, whose result decides whether
		// the event counts as handled.
		return this.detector.onTouchEvent(event);
	}

	/**
	 * 标题按钮点击
	 */
	public void onTitleBtn(View v) {

		Toast.makeText(this, "11", Toast.LENGTH_LONG).show();

	}


	/**
	 * Same rounding as the adapter's dip2px: 40 dp at density 2 gives 80.5, truncated to 80.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Only what 6 does anything: its obj is shown as a long toast.
			switch (msg.what) {

			case 6:

				Toast.makeText(JiaofeiActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}

		}

	};

	/**
	 * Runs on the main thread and is the only place in this file that appends to the shared list.
	 */
	private Handler productHandler = new Handler() {

		public void handleMessage(Message msg) {

			List<ProductListBean> productList = (List<ProductListBean>) msg.obj;

			if (productList != null) {

				// The car entry is added only while the list is empty, which keeps it at index 0
				// ahead of the first server page.
				if (alProductList.size() == 0) {

					Map<String, String> carMessage = new HashMap<String, String>();
					List<Map<String, String>> carMessageList = new ArrayList<Map<String, String>>();
					carMessage.put(ProductListBean.PRODUCT_TITLE, "阳光车险");
					carMessage.put(ProductListBean.PRODUCT_DESCRIBE, "阳光车险在线销售");
					ProductListBean carPlb = new ProductListBean();
					carPlb.parentMessage = carMessage;
					carPlb.sonMessageList = carMessageList;
					alProductList.add(carPlb);
				}

				for (ProductListBean v : productList) {
					alProductList.add(v);

				}

				elvJiaofeiProductAdapter.notifyDataSetChanged();

				// Pull loading is disabled again until the scroll listener sees the user at the
				// bottom of the list.
				elvProductList.setPullLoadEnable(false);

				Handler delayHander = new Handler();
				// The footer's showing state is cleared one second later.
				delayHander.postDelayed(new Runnable() {

					@Override
					public void run() {

						elvProductList.setInShowing(false);
					}
				}, 1000);

				elvProductList.setFocusable(true);

			}
			if (productList == null && alProductList.size() > 0) {// 上拉加载的这一页没有取到: 页码退回, 可再上拉
				// Example: a failed request for page 3 sets pageNum back to 2, so the next pull
				// asks for page 3 again.
				pageNum = pageNum - 1;
				BMapApiDemoApp.mDemoApp.pageNum = pageNum;
				elvProductList.setInShowing(false);
			}

		}

	};

	private Handler promptHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Concatenating "" turns a null obj into the text "null" instead of throwing.
			Toast.makeText(JiaofeiActivity.this, (String) msg.obj + "", Toast.LENGTH_SHORT).show();
		}
	};

	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Two choices: continue to InsureActivity without the quick flag, or open
			// UserInfoModifyActivity with the current holder fields.
			new AlertDialog.Builder(JiaofeiActivity.this)
					.setTitle(R.string.tips)
					.setMessage("您需要完善个人信息后使用该功能")
					.setPositiveButton("暂不完善",
							new DialogInterface.OnClickListener() {


								public void onClick(DialogInterface dialog,
										int which) {

									Intent intent = new Intent(
											JiaofeiActivity.this,
											InsureActivity.class);

									// Unlike checkInfo's direct path, this intent carries no
									// isQuick extra.
									intent.putExtra("pro_info", pro_info);

									startActivity(intent);

								}
							})
					.setNegativeButton("完善信息",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									
									Bundle bundle = new Bundle();
									// The array filled by getInfo's response goes to the edit
									// screen under the HOLDER key.
									bundle.putStringArray("HOLDER",
												holderString);

									Intent intent = new Intent(
											JiaofeiActivity.this,
											UserInfoModifyActivity.class);

									intent.putExtras(bundle);
									
									startActivity(intent);
								}
							}).show();
		}
	};
}
