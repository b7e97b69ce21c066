/*
 * An activity for picking the people on an order from two tabs, an employee list and a contact
 * list; it reads the selected people from GuestKeeper's shared guests list. orderType comes from
 * the intent (777, 888 and 999, which the code's comments call train, hotel and flight) and
 * chooses the title, the add-person screen and the duplicate checks. The done item checks the
 * count and runs checkValue. If nothing repeats, it returns orderType as the result code and
 * finishes; a repeat opens a confirm dialog whose OK may finish with the same code. The floating
 * button opens an add screen, after which the contacts tab is reloaded.
 */
package com.solrorix.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.common.fragment.ContactListFragment;
import com.solrorix.android.common.fragment.EmployeeListFragment;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.fragment.HotelConsumerModifyFragment;
import com.solrorix.android.storage.GuestKeeper;

import java.util.ArrayList;

public class PersonListFragment extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PersonListFragment";
    ViewPager mViewPager;
    FloatingActionButton floatButton;
    /**
     * Window coordinates of the floating button, recorded on each click before the add screen
     * opens.
     */
    int downX, downY;
    int orderType;
    /**
     * Passed to the contacts tab as its select type when that tab is created, so setType has to
     * run before the pager builds the tab.
     */
    int type;//增加标签，用于指定当前使用订单
    /**
     * Shared between checkValue and the dialog callback. checkValue resets both flags for every
     * pair it compares, and OK on a name-repeat dialog sets isContinue to true.
     */
    boolean isContinue = false;
    boolean isNameRepeat = false;
    /**
     * While true, the done item is hidden and Back closes the add-passenger screen instead of the
     * activity.
     */
    boolean isAddPassengerFragmentShown = false;//添加乘机人/客人Fragment是否显示

    SelectPassengerPagerAdapter adapter;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.hotel_addperson_layout);
        setUpToolbar();
        // A missing or zero extra leaves orderType at 0, which gets the default title and the
        // non-777/999 checks.
        if(getIntent().getIntExtra("orderType",0) != 0){
            orderType = getIntent().getIntExtra("orderType",0);
        }
        if(orderType == 777){//train
            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        }else if(orderType == 888){//hotel
            getSupportActionBar().setTitle(R.string.select_consumer);
        }else{
            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        }
        mViewPager = (ViewPager)findViewById(R.id.add_view_pager);
        adapter = new SelectPassengerPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 with only two pages keeps both tab fragments alive, so the reload methods
        // can reach them.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tabs use semi-transparent white and the selected tab uses opaque white, as
        // ARGB values.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        //添加 ripple 效果的浮动按钮
        floatButton = (FloatingActionButton)findViewById(R.id.button_floating_action);
        floatButton.setRippleColor(getResources().getColor(R.color.blue));
        floatButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.done,menu);
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.contact_search).setVisible(false);//隐藏搜索功能

        //如果乘机人Fragment显示
        if (isAddPassengerFragmentShown){
            // invalidateOptionsMenu reruns this method after the add screen opens or closes, so
            // the flag decides the done item's visibility every time.
            menu.findItem(R.id.done).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if(item.getItemId() == R.id.done){
            // An empty list keeps the activity open with a toast and reports the item as handled.
            // More than 20 people, for example 21, also shows a toast but returns false.
            if(GuestKeeper.getInstance().guests.size() == 0){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_reason));
               return ret;
            }
            if(GuestKeeper.getInstance().guests.size() > 20){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.hotel_passenger_count_error_tip));
                return false;
            }
            // true means a duplicate dialog was shown. Nothing finishes here in that case, and
            // control falls through to the switch, whose default passes the done item on to the
            // superclass.
            boolean isRepeat = doSelected(orderType);//选择完成
            if(!isRepeat){
                // The result code is the order type itself, for example 888, and no data Intent is
                // attached.
                setResult(orderType);//向订单页回传值
                finish();
                return ret;
            }
        }

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_floating_action://处理浮动按钮点击事件
                // getLocationInWindow writes x and then y into the two-element array.
                int[] locations = new int[2];
                floatButton.getLocationInWindow(locations);
                downX = locations[0];
                downY = locations[1];
                addNewPerson();//添加人物函数
                break;
        }
    }

    /**
     * 重新加载联系人数据
     */
    public void reloadContactData() {
        adapter.reLoadContactDate();
    }


    /**
     * 重新加载Tab中Frag的数据
     */
    public void reloadAllData() {
        adapter.reLoadAllDate();
    }

    public void setType(int type){
        this.type =type;
    }

    /**
     * 选择完成
     * @param orderType 订单类型
     * @return 是否有重复
     */
    public boolean doSelected(int orderType) {
        // A null guests list counts as having no repeat.
        boolean isRepeat = false;
        if (GuestKeeper.getInstance().guests != null) {
            isRepeat = checkValue(GuestKeeper.getInstance().guests,orderType);//检测数据
        }
        return isRepeat;
    }

    /**
     * Compares every ordered pair (i, j) with i != j, so each pair is checked twice; the first
     * duplicate found shows one dialog and returns true at once. Pass one, for 777 and 999 only,
     * compares each person's default ID card by type and number when both people have cards. Pass
     * two compares non-empty equal names for 777 and 999, and equal non-null corpUID for other
     * types. For 888 it also compares names.
     */
    private boolean checkValue(ArrayList<PersonModel> personlist, int orderType) {
        //身份证重复检验
        for (int i=0; i<personlist.size(); i++){//自身数据与自身数据比较
            PersonModel person = personlist.get(i);
            for (int j=0;j<personlist.size();j++){
                PersonModel person2 = personlist.get(j);
                if(i != j){
                    isContinue = false;//默认为是继续
                    isNameRepeat = false;//默认没有重复
                    if(orderType == 777 || orderType == 999){//火车 机票校验证件
                        IDCardHelper idCardHelper = new IDCardHelper();

                        if(person.cardList.size() != 0 && person2.cardList.size() != 0){
                            IDCardModel idCardModel = idCardHelper.defaultCard(person.cardList);
                            IDCardModel idCardModel2 = idCardHelper.defaultCard(person2.cardList);

                            if(idCardModel.cardType == idCardModel2.cardType && idCardModel.cardNumber.equals(idCardModel2.cardNumber)){
                                // The card dialog is created with isrepeat false, so its OK only
                                // dismisses the dialog and the user stays on the list.
                                isContinue = createDialog(String.format(getString(R.string.repeat_card_num), person.userName, person2.userName), false,orderType);//对话框选择是否继续
                                return true;
                            }
                        }

                    }
                }
            }
        }

        //员工相同ID检验
        for (int i=0;i<personlist.size();i++){
            PersonModel person = personlist.get(i);
            for (int j=0;j<personlist.size();j++){
                PersonModel person2 = personlist.get(j);
                if(i != j){
                    isContinue = false;
                    isNameRepeat = false;

                    if(orderType == 777 || orderType == 999){
                        if(person.userName != null && !person.userName.equals("") && person.userName.equals(person2.userName)){
                            if(!isNameRepeat){
                                isNameRepeat = true;
                                // Passing true lets OK finish the activity with orderType as the
                                // result code.
                                isContinue = createDialog(String.format(getString(R.string.repeat_passenger_name), person.userName),isNameRepeat,orderType);
                            }
                            return true;
                        }
                    }else{
                        if(person.corpUID != null && person.corpUID.equals(person2.corpUID)){
                            isContinue = createDialog(String.format(getString(R.string.repeat_employee),person2.userName), false,orderType);
                            return true;
                        }
                    }

                    //客人名称相同检验
                    if(orderType == 888){
                        if(person.userName != null && !person.userName.equals("") &&person.userName.equals(person2.userName)){
                            if(!isNameRepeat){
                                isNameRepeat = true;
                                isContinue = createDialog(String.format(getString(R.string.repeat_customer_name),person.userName), isNameRepeat, orderType);
                            }
                            return true;
                        }

                    }
                }
            }
        }

        if(isNameRepeat && isContinue) return true;

        return false;
    }

    /**
     * Shows a confirm dialog with the given content and returns isContinue as it stands when the
     * dialog opens. show does not wait for a button, so OK changes the flag only for later reads.
     * With isrepeat true, OK sets isContinue and finishes with orderType as the result for 777,
     * 888 or 999. Cancel, or OK with isrepeat false, only dismisses the dialog.
     */
    public boolean createDialog(String content, final boolean isrepeat, final  int orderType){
        LayoutInflater inflaterDl = LayoutInflater.from(getApplicationContext());
        View layout = inflaterDl.inflate(R.layout.back_layout,null,false);
        TextView message = (TextView)layout.findViewById(R.id.message);
        if(content != null){
            message.setText(content);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.titleColor(0xff666666);
        builder.negativeText(R.string.cancel);
        builder.customView(layout,false);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if(isrepeat){
                    isContinue = true;
                    if(orderType == 777){//train
                        setResult(777);
                        finish();
                    }
                    if(orderType == 888) {//hotel
                        setResult(888);
                        finish();
                    }
                    if (orderType == 999){ //机票订单选取乘机人

                        setResult(999);
                        finish();

                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();


        return isContinue;
    }

    /**
     * Type 888 opens the consumer dialog; every other order type, including 0, opens the
     * add-passenger screen.
     */
    private void addNewPerson(){
        if(orderType == 888){//hotel
            showAddConsumerFragment();//添加客人
        }else{
            addAddPassengerFragment();//添加乘机人
        }
    }

    /**
     * 显示添加客人Fragment
     */
    private void showAddConsumerFragment() {
        // Shown as a dialog rather than added to the container, so the done item and Back are left
        // alone. When editing finishes, the dialog is dismissed and the contacts tab is reloaded.
        final HotelConsumerModifyFragment consumerFragment = new HotelConsumerModifyFragment();
        final boolean isEmployee = false;
        final boolean isPassenger = false;
        consumerFragment.setData(isPassenger, isEmployee, 0, true);
        consumerFragment.setModifyFinishedListener(new HotelConsumerModifyFragment.OnModifyFinishedListener() {
            @Override
            public void onModifyFinished(MaterialDialog dialog) {
                dialog.dismiss();
                reloadContactData();//重新加载数据
            }
        });
        consumerFragment.show(getFragmentManager(), "");
    }

    /**
     * 添加乘机人
     */
    private void addAddPassengerFragment() {
        // Only 777 and 888 set a type here; other order types, such as 999, keep the fragment's
        // default.
        UserAddPassengerFragment userAddPassengerFragment = new UserAddPassengerFragment();
        if(orderType == 777){//train
            userAddPassengerFragment.setType(0);//添加乘机人
        }
        else if(orderType == 888){//hotel
            userAddPassengerFragment.setType(1);//添加客人
        }
        userAddPassengerFragment.setOnEditFinishedListener(new UserAddPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished() {
                removeAddFragment();//关闭添加乘机人页面
                reloadContactData();//重新加载数据
            }
        });
        // The add screen is placed over the layout container and pushed onto the back stack.
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container, userAddPassengerFragment, "UserAddPassengerFragment")
                .addToBackStack("").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);

        // This flag, together with invalidateOptionsMenu, hides the done item and sends Back to
        // removeAddFragment.
        isAddPassengerFragmentShown = true;//乘机人Fragment显示
        invalidateOptionsMenu();
    }

    /**
     * 关闭添加乘机人Fragment
     */
    public void removeAddFragment() {
        // Does nothing when no fragment carries the tag, so calling it a second time has no
        // effect. The title is reset to the passenger title whatever the orderType is.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(
                    0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            // popBackStack also drops the back-stack entry that was pushed when the screen was
            // added.
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(R.string.select_passenger_title);

            isAddPassengerFragmentShown = false;//乘机人隐藏
            invalidateOptionsMenu();
        }
    }

    public interface OnAddNewPersonListener{
        public void onAddNewPerson(int type, int id);
    }

    OnAddNewPersonListener mOnAddNewPersonListener;
    public void setOnAddNewPersonListener(OnAddNewPersonListener l) {

        mOnAddNewPersonListener = l;
    }

    @Override
    public void onBackPressed() {
        // Back closes the add screen first; the activity handles Back normally only once that
        // screen is gone.
        if (isAddPassengerFragmentShown){//乘机人Fragment显示，后退键关闭删除乘机人Fragment
            removeAddFragment();
        }else{//后退键正常返回
            super.onBackPressed();
        }
    }

    /**
     * Keeps references to the fragments created in getItem or restored by the pager; the reload
     * methods assume the tabs involved have already been instantiated.
     */
    private class SelectPassengerPagerAdapter extends FragmentPagerAdapter{
        String[] mPagerTitleArray;
        EmployeeListFragment employeeListFragment;
        ContactListFragment contactListFragment;
        public SelectPassengerPagerAdapter(FragmentManager fm) {
            super(fm);
            mPagerTitleArray = getResources().getStringArray(R.array.selectpassenger_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position indexes the title array, so the array needs at least getCount entries.
            return mPagerTitleArray[position];
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            // Page 0 is the employee list without its button or policy display; every other
            // position builds the contact list with the current type.
            if(pos == 0) {
                employeeListFragment = new EmployeeListFragment();
                employeeListFragment.setHasButton(false);
                employeeListFragment.setShowPolicy(false);
                fragment = employeeListFragment;
            }else {
                contactListFragment = new ContactListFragment();
                contactListFragment.setSelectType(type);
                fragment = contactListFragment;
            }
            return fragment;
        }

        // 重新加载联系人页面数据
        public void reLoadContactDate() {
            contactListFragment.reLoadData();
        }

        // 重新加载全部页面数据
        public void reLoadAllDate(){
            contactListFragment.reLoadData();
            employeeListFragment.reLoadData();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super hands back the fragment the FragmentManager already holds for this position
            // when there is one, and otherwise one from getItem. Capturing the result here keeps
            // the fields pointing at restored fragments as well.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                employeeListFragment = (EmployeeListFragment) item;
            } else {
                contactListFragment = (ContactListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two branches of getItem and needing two titles in
            // the array.
            return 2;
        }
    }
}
