/*
 * Shows the full detail of one taxi order passed in through the launching Intent, and lets the
 * user cancel it, pay for it or dial its driver. onCreate reads the order, fills the bound views,
 * and decides which sections and buttons are visible from the order's status, type and provider
 * codes, then builds the product price rows. The product rows rebuild themselves on every tap,
 * using taxiIndex, taxiIndex2 and costState so that at most one row shows its price breakdown.
 * Cancelling goes through a confirmation dialog and then a signed CancelOrderTimelyRequest; a
 * provider-19 reply with code 24 asks again with the fee and resends with force set. Paying opens
 * a pay-type chooser and hands the order's pay serial id or pay URL to PayManager.
 */
package com.solrorix.android.user.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.encrypt.MD5;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.taxi.ZcAdjustFeesModel;
import com.solrorix.android.business.taxi.ZcProductsModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.AlipayHelper;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.UnipayHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.CircleTransform;
import com.solrorix.android.widget.PaperButton;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Every handler reads orderModel, which onCreate takes from the Intent before any view is filled.
 */
public class TaxiOrderDetailActivity extends BaseActivity {
    public static final String TAG = "TaxiOrderDetailFragment";
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateDate;
    @Bind(R.id.taxi_tp_id)
    TextView mTvTaxiTpId;
    @Bind(R.id.taxi_title)
    TextView mTvTaxiTitle;
    @Bind(R.id.start_loc)
    TextView mTvStartLoc;
    @Bind(R.id.dest_loc)
    TextView mTvDestLoc;
    @Bind(R.id.driver_name)
    TextView mTvDriverName;
    @Bind(R.id.driver_car_plate)
    TextView mTvDriverCarPlate;
    @Bind(R.id.driver_star)
    TextView mTvDriverStar;
    @Bind(R.id.driver_model)
    TextView mTvDriverModel;
    @Bind(R.id.carLabaring)
    TextView mTvCarLabaring;
    @Bind(R.id.booking_username)
    TextView mTvBookingUsername;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.cost_center)
    TextView mTvCostCenter;
    @Bind(R.id.driver_carLabaring)
    TextView mTvDriverCarLabaring;
    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.cost_center_title)
    TextView mTvCostCenterTitle;

    @Bind(R.id.driver_layout)
    View mVDriverLayout;
    @Bind(R.id.dissent_btn)
    View mVDissentBtn;
    @Bind(R.id.order_fee_layout)
    View mVOrderFeeLayout;
    @Bind(R.id.dissent_layout)
    View mVDissentLayout;
    @Bind(R.id.booking_time_layout)
    View mVBookingTimeLayout;

    @Bind(R.id.taxi_diver_info_layout)
    LinearLayout mLayoutDiverInfo;
    @Bind(R.id.booking_username_layout)
    LinearLayout mLayoutBookingUsername;

    @Bind(R.id.adjust_fee_layout)
    LinearLayout mLayoutadjustFee;


    @Bind(R.id.driver_phone_sign)
    ImageView mIDdriverPhoneSign;
    @Bind(R.id.driver_view)
    ImageView mIDriverPhoto;
    /**
     * The order being displayed, read by onCreate, the product row builder, and the cancel, dial
     * and pay paths.
     */
    TaxiOrderModel orderModel;
    @Bind(R.id.pay_btn)
    PaperButton mPayBtn;
    @Bind(R.id.cancel_btn)
    PaperButton mCancelBtn;

    UserInfoResponse userinfo;

    /**
     * Asset path of the bold font used for the order id, service id, driver phone and prices. It
     * is reloaded with createFromAsset in each method that needs it.
     */
    private String fontPath = "Roboto-Bold.ttf";
    ZDepthShadowLayout zdeDiverLayout, zdeOrderFeeLayout;
    PayManager payMananger;
    AlipayHelper alipayHelper;
    UnipayHelper payHelper;

    /**
     * Index of the product row tapped last, or -1 before any tap.
     */
    int taxiIndex = -1;
    /**
     * Equals taxiIndex when the same row was tapped twice in a row, and is -1 otherwise.
     * addProductListView compares the two to tell a newly chosen row from a repeated tap.
     */
    int taxiIndex2 = -1;
    /**
     * True while the selected row's breakdown is open; a repeated tap on that row uses it to
     * toggle.
     */
    boolean costState = false;
    /**
     * Set once the user accepts a cancellation fee. It is never cleared, so this and every later
     * cancel request carries force.
     */
    boolean force = false;
    View nullView;

    @OnClick(R.id.cancel_btn)
    public void cancelTaxi() {
        showCanceOrderDialog();
    }

    @OnClick(R.id.driver_phone_sign)
    public void callDriver(View v) {
        // The tag is cast to String, so a tag of any other type throws ClassCastException here.
        String Str = (String) v.getTag();
        showConfirmPhoneDialog(Str);
    }

    /**
     * Cached user whose mobile number goes into both the cancel request and its signature.
     */
    UserInfoResponse userInfo;

    @OnClick(R.id.pay_btn)
    public void payTaxi() {
        showPayView(orderModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up the views
        // inside it.
        setContentView(R.layout.taxi_order_detail_layout);
        ButterKnife.bind(this);
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        setUpToolbar();
        // Precondition: the launcher must put a TaxiOrderModel under "data". Without it orderModel
        // stays null and the reads below throw.
        orderModel = (TaxiOrderModel) getIntent().getSerializableExtra("data");

        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View placeHolderView = findViewById(R.id.place_holder_view);

        // From Lollipop on, content draws under a transparent status bar, and the placeholder is
        // made INVISIBLE so it still reserves space. Older versions remove it with GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        payMananger = new PayManager(this, 2);
        mTvDriverStar = (TextView) findViewById(R.id.driver_star);
        mTvDriverModel = (TextView) findViewById(R.id.driver_model);
        zdeDiverLayout = (ZDepthShadowLayout) findViewById(R.id.zde_diver_layout);


        mVOrderFeeLayout = findViewById(R.id.order_fee_layout);
        zdeOrderFeeLayout = (ZDepthShadowLayout) findViewById(R.id.zde_order_fee_layout);


        // The driver phone icon shows only for status 35.
        if (orderModel.OrderStatus == 35) {
            mIDdriverPhoneSign.setVisibility(View.VISIBLE);
        } else {
            mIDdriverPhoneSign.setVisibility(View.GONE);
        }

        userinfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // 订单号
        mTvOrderId.setText(String.format(getString(R.string.order_number), orderModel.OrderId));
        mTvOrderId.setTypeface(bTP);
        // 订单状态
        mTvStatus.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus, getApplicationContext()));

        // 预定人姓名
        mTvBookingUsername.setText(orderModel.actualUserName);

        // 创建时间
        String dateString = orderModel.CreateTime.substring(orderModel.CreateTime.indexOf("(") + 1, orderModel.CreateTime.indexOf(")"));
        // CreateTime wraps a millisecond count in parentheses, and the text between them is
        // parsed. For example, "(1500000000000)" gives 1500000000000. A value without both
        // parentheses, or with a non-numeric inner part, throws.
        long lTime = Long.parseLong(dateString);
        // The English locale keeps characters 5 through 15 of the formatted date; other locales
        // keep 5 through 16, one character more.
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvOrderCreateDate.setText(DateUtils.getDateFromLong5(lTime, getApplicationContext()).substring(5, 16));
        } else {
            mTvOrderCreateDate.setText(DateUtils.getDateFromLong5(lTime, getApplicationContext()).substring(5, 17));
        }

        // 服务商订单号
        mTvTaxiTpId.setText(orderModel.SpecialId);
        mTvTaxiTpId.setTypeface(bTP);
        // Provider 19 gets one service-number title string, and every other provider gets the
        // other.
        if (orderModel.OrderProvider == 19) {
            mTvTaxiTitle.setText(getString(R.string.user_DiDi_number));
        } else {
            mTvTaxiTitle.setText(getString(R.string.user_ZC_number));
        }


        // 预定时间
        if (orderModel.OrderType == 2) {
            // The booking-time row is shown only for order type 2. For other types it keeps the
            // visibility set in the layout.
            mVBookingTimeLayout.setVisibility(View.VISIBLE);

            if (orderModel.OrderTime != null) {
                String dateString1 = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(") + 1, orderModel.OrderTime.indexOf(")"));
                long bookingtime = Long.parseLong(dateString1);
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvBookingTime.setText(DateUtils.getDateFromLong5(bookingtime, getApplicationContext()).substring(5, 16));
                } else {
                    mTvBookingTime.setText(DateUtils.getDateFromLong5(bookingtime, getApplicationContext()).substring(5, 17));
                }
            }else{
                // With no scheduled time, the current time is shown instead, formatted by a
                // different DateUtils method.
                mTvBookingTime.setText( DateUtils.getDateFromLong3(new Date().getTime()));
            }
        }

        // 出发地和目的地
        try {
            // The addresses arrive URL-encoded; for example, "a%20b" becomes "a b". UTF-8 is
            // always supported by Java, so the catch only logs.
            mTvStartLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
            mTvDestLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        // 加载司机照片
        if (!StringUtils.isEmpty(orderModel.DriverPhoto)) {
            // The photo loads only for a non-empty URL. It is cropped round, and the default
            // avatar is used while loading and on error.
            Picasso.with(this)
                    .load(orderModel.DriverPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mIDriverPhoto);
        }

        // 司机信息
        if (orderModel.DriverName != null) {
            // A non-null driver name fills the driver card. A null name hides both driver
            // containers instead.
            mTvDriverName.setText(orderModel.DriverName);
            mTvDriverPhone.setText(orderModel.DriverPhone);
            mTvDriverPhone.setTypeface(bTP);
            mTvDriverStar.setText(TaxiHelper.getDriverStar(orderModel.DriverStar));
            mTvDriverModel.setText(orderModel.CarModel);

            String carColor = "";
            if (orderModel.CarColor != null && !orderModel.CarColor.equals("")) {
                // The colour is appended in parentheses; for example, plate "A123" with colour
                // "White" shows "A123(White)". A null or empty colour adds nothing.
                carColor = "(" + orderModel.CarColor + ")";
            }
            mTvDriverCarPlate.setText(orderModel.CarPlateId + carColor);

            //租赁信息
            if (orderModel.CarLessor == null || orderModel.CarLessor.equals("")) {
                // With no lessor, both lessor views are hidden, though their text is still set
                // below.
                mTvCarLabaring.setVisibility(View.GONE);
                mTvDriverCarLabaring.setVisibility(View.GONE);
            }
            mTvDriverCarLabaring.setText(orderModel.CarLessor);

        } else {
            zdeDiverLayout.setVisibility(View.GONE);
            mVDriverLayout.setVisibility(View.GONE);

        }
        // A null fee list leaves both fee containers at their layout visibility. An empty list
        // hides them, and a non-empty one adds a row per fee and shows them.
        if (orderModel.zcAdjustFees != null) {
            if (orderModel.zcAdjustFees.size() != 0) {
                addAdjustFees();
                zdeOrderFeeLayout.setVisibility(View.VISIBLE);
                mVOrderFeeLayout.setVisibility(View.VISIBLE);
            } else {
                zdeOrderFeeLayout.setVisibility(View.GONE);
                mVOrderFeeLayout.setVisibility(View.GONE);
            }
        }


        //取消订单
        if (orderModel.OrderStatus == 0 || orderModel.OrderStatus == 35 || orderModel.OrderStatus == 37 || orderModel.OrderStatus == 60 || orderModel.OrderStatus == 300 || orderModel.OrderStatus == 311 || orderModel.OrderStatus == 400 || orderModel.OrderStatus == 410) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        //待支付
        if (orderModel.OrderStatus == 43) {
            mPayBtn.setVisibility(View.VISIBLE);
        }


        //成本中心
        if (orderModel.CostCenterName != null) {
            // The cost centre shows when the name is non-empty, or when expenseType is 1 even if
            // the name is empty. A null name, or an empty name with another expense type, hides
            // both title and value.
            if (orderModel.expenseType == 1 || !orderModel.CostCenterName.isEmpty()) {
                mTvCostCenter.setText(orderModel.CostCenterName);
            } else {
                mTvCostCenter.setVisibility(View.GONE);
                mTvCostCenterTitle.setVisibility(View.GONE);
            }
        } else {
            mTvCostCenter.setVisibility(View.GONE);
            mTvCostCenterTitle.setVisibility(View.GONE);
        }

        // Product rows are built last, once all of orderModel has been read.
        addProductListView();

    }

    /**
     * Rebuilds every product row from scratch into product_list_layout. Which row is open
     * therefore depends only on taxiIndex, taxiIndex2 and costState. Each row's tap handler
     * updates those fields and calls this method again.
     */
    public void addProductListView() {
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        // i starts at 1, so only the first row hides its top divider.
        int i = 1;
        //产品费用
        LinearLayout productListView = (LinearLayout) findViewById(R.id.product_list_layout);
        productListView.removeAllViews();

        if (orderModel.zcProducts != null) {
            for (int m = 0; m < orderModel.zcProducts.size(); m++) {
                final ZcProductsModel model = orderModel.zcProducts.get(m);

                View view = this.getLayoutInflater().inflate(R.layout.user_taxi_detail_product_item, null, false);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ImageView icon = (ImageView) view.findViewById(R.id.taxi_icon);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                // Only provider 15 shows the expand arrow, and only provider 15 builds a breakdown
                // below the row.
                if (orderModel.OrderProvider != 15) {
                    icon.setVisibility(View.GONE);
                }
                TextView taxiType = (TextView) view.findViewById(R.id.taxi_type);
                TextView taxiTypePrice = (TextView) view.findViewById(R.id.taxi_type_price);
                LinearLayout taxi_cost = (LinearLayout) view.findViewById(R.id.taxi_cost);
                LinearLayout productDetailLayout = (LinearLayout) view.findViewById(R.id.product_detail_layout);
                RelativeLayout taxiProductBtn = (RelativeLayout) view.findViewById(R.id.taxi_product_btn);
                View line = view.findViewById(R.id.taxi_line);
                if (i == 1) {
                    line.setVisibility(View.GONE);
                    i++;
                }

                taxiType.setText(model.Name);
                SpannableString ss;

                // The price text is "￥" followed by the price, over the text_rmb_style appearance.
                // The symbol gets 13dp and the rest 16dp; for example, "￥25" has "￥" at 13dp and
                // "25" at 16dp.
                ss = new SpannableString("￥" + model.Price);
                ss.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int index1 = ss.toString().indexOf("￥");
                ss.setSpan(new AbsoluteSizeSpan(13, true), index1, index1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(16, true), index1 + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                taxiTypePrice.setText(ss);
                taxiTypePrice.setTypeface(bTP);

                // Rows without a photo URL show car_default directly; with a URL, car_default is
                // also the placeholder and error image.
                if (!StringUtils.isEmpty(model.Photo)) {
                    Picasso.with(this)
                            .load(model.Photo)
                            .placeholder(R.drawable.car_default)
                            .error(R.drawable.car_default)
                            .into(image);
                } else {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.car_default));
                }

                // Different indices mean a row was newly tapped, and that row opens
                // unconditionally. Before any tap both are -1, so the else branch runs, but no
                // index m matches -1 and nothing opens.
                if (taxiIndex != taxiIndex2) {
                    if (taxiIndex == m) {
                        productDetailLayout.removeAllViews();

                        if (orderModel.OrderProvider == 15) {
                            //中成 明细
                            String[] priceDetail = model.PriceDetail.split(",");
                            // PriceDetail is split on commas. Each entry is read as a title before
                            // its first "#" and an amount after its first "/#"; for example,
                            // "Base#x/#12" gives title "Base" and amount "12". An entry with no
                            // "#" throws.
                            for (String aPriceDetail : priceDetail) {
                                View view1 = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                TextView feeTitle = (TextView) view1.findViewById(R.id.fee_title);
                                TextView feeNumber = (TextView) view1.findViewById(R.id.fee_number);
                                String product = aPriceDetail;
                                feeTitle.setText(product.substring(0, product.indexOf("#")));
                                feeNumber.setText(product.substring(product.indexOf("/#") + 2, product.length()));
                                productDetailLayout.addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // costState records that this row is now open, so a repeated tap
                                // closes it.
                                costState = true;
                                taxi_cost.setVisibility(View.VISIBLE);
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                            }
                        }
                    }
                } else {
                    // The same row was tapped again, and costState decides between opening it and
                    // closing it.
                    if (taxiIndex == m) {
                        if (!costState) {
                            productDetailLayout.removeAllViews();
                            if (orderModel.OrderProvider == 15) {
                                //中成 明细
                                String[] priceDetail = model.PriceDetail.split(",");
                                for (String aPriceDetail : priceDetail) {
                                    View view2 = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                    TextView feeTitle = (TextView) view2.findViewById(R.id.fee_title);
                                    TextView feeNumber = (TextView) view2.findViewById(R.id.fee_number);
                                    String product = aPriceDetail;
                                    feeTitle.setText(product.substring(0, product.indexOf("#")));
                                    feeNumber.setText(product.substring(product.indexOf("/#") + 2, product.length()));
                                    productDetailLayout.addView(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    costState = true;
                                    taxi_cost.setVisibility(View.VISIBLE);
                                    icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                                }
                            }
                        } else {
                            // Closing clears the breakdown, resets costState and turns the arrow
                            // back down.
                            productDetailLayout.removeAllViews();
                            costState = false;
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                        }
                    }
                }
                // The row index is stored as the tag so the listener knows which row was tapped.
                taxiProductBtn.setTag(m);
                // Only rows whose PriceDetail has a "#" after position 0 get a tap handler. A null
                // PriceDetail throws here.
                if (model.PriceDetail.indexOf("#") > 0) {

                    taxiProductBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Trace: a first tap on row 0 sets taxiIndex2 to -1 and taxiIndex to
                            // 0, so row 0 opens. A second tap on row 0 makes both 0, and with
                            // costState true the row closes. A tap on row 1 then resets taxiIndex2
                            // to -1 and opens row 1, while row 0 is rebuilt closed.
                            if (taxiIndex != (Integer) v.getTag()) {
                                taxiIndex2 = -1;
                            } else
                                taxiIndex2 = (Integer) v.getTag();
                            taxiIndex = (Integer) v.getTag();
                            addProductListView();
                        }
                    });
                }

                productListView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }


    /**
     * Appends one fee row per adjust fee to mLayoutadjustFee without clearing it first. Provider
     * 15 values use the same title#.../#amount format as price details. Other providers show
     * adjustValue as the title and "￥" plus adjustNum as the amount.
     */
    public void addAdjustFees() {
        for (ZcAdjustFeesModel model : orderModel.zcAdjustFees) {
            View view = this.getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);

            TextView feeTitle = (TextView) view.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) view.findViewById(R.id.fee_number);

            if (orderModel.OrderProvider == 15) {
                feeTitle.setText(model.adjustValue.substring(0, model.adjustValue.indexOf("#")));
                feeNumber.setText(model.adjustValue.substring(model.adjustValue.indexOf("/#") + 2, model.adjustValue.length()));
            } else {
                feeTitle.setText(model.adjustValue);
                feeNumber.setText("￥" + model.adjustNum);
            }

            mLayoutadjustFee.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Replaces orderModel without touching any view, so only later reads see the new order.
     */
    public void setData(TaxiOrderModel orderModel) {
        this.orderModel = orderModel;

    }

    OnProductDetailListener onProductDetailListener;

    public void setOnProductDetailListener(OnProductDetailListener onProductDetailListener) {
        this.onProductDetailListener = onProductDetailListener;
    }


    /**
     * Shows the text in an ErrorInfoDialog added under an empty tag.
     */
    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "");

    }

    /**
     * True while the product detail fragment is shown; onBackPressed uses it to close the fragment
     * instead of leaving.
     */
    boolean isTaxiProductsDetailDown = false;

    /**
     * Adds a detail fragment for one product into product_detail_layout, hidden, in one
     * transaction, then shows it in a second one so the slide-in animation runs. A tap outside the
     * fragment removes it. commitAllowingStateLoss lets this run even after state is saved.
     */
    public void addTaxiProductsDetailFragment(ZcProductsModel model) {
        ArrayList<ZcProductsModel> zcProducts = new ArrayList<>();
        zcProducts.add(model);
        TaxiOrderProductDetailFragment fragment = new TaxiOrderProductDetailFragment();
        fragment.setSelectPruducts(zcProducts);
        fragment.setOnClickOutSideListener(new TaxiOrderProductDetailFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiProductsDetailFragment();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment").hide(fragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();
        isTaxiProductsDetailDown = true;
    }

    /**
     * Hides and then removes the fragment found by its tag, each with a slide-out animation. When
     * no such fragment exists, the flag is left as it is.
     */
    public void removeTaxiProductsDetailFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
            isTaxiProductsDetailDown = false;
        }
    }

    /**
     * Back first closes a flagged product detail fragment, and leaves the activity only when none
     * is flagged.
     */
    @Override
    public void onBackPressed() {
        if (isTaxiProductsDetailDown) {
            removeTaxiProductsDetailFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirming calls cancelTaxiOrder; cancelling only dismisses the dialog.
     */
    private void showCanceOrderDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.user_cancel));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();

            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelTaxiOrder();
            }
        });
        builder.show();
    }

    /**
     * Shown when the provider reports a cancellation fee, with costAmount formatted into the
     * cancelCost string. Accepting sets force and sends the cancel request again.
     */
    private void showCanceOrderCostDialog(float costAmount) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(String.format(getString(R.string.cancelCost), costAmount));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();

            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                force = true;
                cancelTaxiOrder();
            }
        });
        builder.show();
    }

    /**
     * Does nothing when SpecialId is null. Otherwise it shows progress, builds the request and
     * subscribes to it. SpecialId must be numeric, or parseLong throws before anything is sent.
     */
    public void cancelTaxiOrder() {
        if (orderModel.SpecialId != null) {

            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setInfo(getString(R.string.user_apply_cancel));
            progressDialog.show(getFragmentManager(), "");

            // The signature input is URLHelper's TAXI_SERCRET followed by the app key, order id
            // and customer phone. It is passed through MD5.a, and the resulting string's bytes are
            // Base64-encoded into request.sig.
            String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_id=" + orderModel.SpecialId + "&tp_customer_phone=" + userInfo.mobile;

            CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
            request.orderId = Long.parseLong(orderModel.SpecialId);
            request.tpCustomerPhone = userInfo.mobile;
            request.orderProvider = orderModel.OrderProvider;
            request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
            if (force) {
                request.force = true;
            }
            TaxiBusinessHelper.cancelTaxiOrder(request).subscribe(new Action1<CancelOrderTimelyResponse>() {
                @Override
                public void call(CancelOrderTimelyResponse response) {
                    // Code 0 means success: show a toast, return result code 100 to the caller,
                    // and close. Code 24 from provider 19 asks the user to accept the fee. Any
                    // other code is ignored here.
                    if (response.code == 0) {

                        ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.cancel_order_success));
                        setResult(100);
                        finish();
                    } else if (response.code == 24 && orderModel.OrderProvider == 19) {
                        showCanceOrderCostDialog(response.cost);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RequestErrorThrowable messages are shown to the user; any other error
                    // just closes the progress dialog.
                    progressDialog.dismiss();
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(requestErrorThrowable.getMessage());
                        dialog.show(getFragmentManager(), "");
                    }
                }
            }, new Action0() {
                @Override
                public void call() {
                    // Completion closes the progress dialog after a normal response.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Accepting opens the dialler on orderModel.DriverPhone with FLAG_ACTIVITY_NEW_TASK.
     * ACTION_DIAL only fills in the number, so it needs no call permission.
     */
    private void showConfirmPhoneDialog(final String driverPhoneStr) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();

            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.DriverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Adds a result listener to payMananger, then opens the pay-type chooser. The listener shows a
     * dialog titled with a success or a failure message.
     */
    private void showPayView(final TaxiOrderModel model) {
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                } else {
                    title = "支付失败";
                }

                ViewHelper.buildNoTitleTextDialog(TaxiOrderDetailActivity.this, title).show();

            }
        });


        ViewHelper.showSelectPayTypeDialog(getFragmentManager(), false, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                // 1: 银联, 2: 支付宝
                if (pos == 1) {
                    // Position 1 pays with the order's paySerialId and position 2 with its
                    // alipayUrl; any other position does nothing.
                    payMananger.doUnionPay(model.paySerialId);

                }
                if (pos == 2) {
                    payMananger.doALiPay(model.alipayUrl);

                }
            }
        });
    }


    /**
     * Callback type that receives an order model; setOnProductDetailListener stores one instance.
     */
    public interface OnProductDetailListener {
        void onPodectDetail(TaxiOrderModel taxiOrderModel);
    }
}
