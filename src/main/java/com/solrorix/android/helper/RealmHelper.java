/*
 * Stores and reads the user's recent city choices for flight, hotel and train search, and pending
 * Alipay payment records, in a local Realm database. Each history insert first deletes earlier
 * rows for the same city (and the same direction, for flight and train), then appends a row whose
 * autoId is one above the highest autoId of that model. Each history reader sorts by autoId
 * descending, so the newest choice comes first, and returns at most ten plain model objects. All
 * methods use the one Realm instance opened in the constructor, and every write is wrapped in a
 * beginTransaction/commitTransaction pair.
 */
package com.solrorix.android.helper;

import android.content.Context;

import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.common.model.AliOrderPendRealmModel;
import com.solrorix.android.flight.model.FlightCityRealmModel;
import com.solrorix.android.hotel.model.HotelCityModel;
import com.solrorix.android.hotel.model.HotelCityRealmModel;
import com.solrorix.android.train.model.TrainCityRealmModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm助手类
 */
public class RealmHelper {

    /**
     * 机票支付
     */
    public static final int FLIGHT_ORDER_PENDING = 1;
    /**
     * 酒店支付
     */
    public static final int HOTEL_ORDER_PENDING = 2;
    /**
     * 火车票支付
     */
    public static final int TRAIN_ORDER_PENDING = 3;
    /**
     * 打车
     */
    public static final int TAXI_ORDER_PENDING = 4;

    /**
     * Opened once per helper in the constructor and shared by every query and write below, so all
     * of them must run on the thread that built this helper.
     */
    private Realm myRealm;

    /**
     * Each helper opens its own Realm instance on the shared "solberio.realm" file.
     */
    public RealmHelper(Context context) {
        // deleteRealmIfMigrationNeeded means a schema change that would need a migration wipes the
        // file instead. Stored city histories and pending payment rows are then lost, not
        // migrated.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(context)
                .deleteRealmIfMigrationNeeded()
                .name("solberio.realm")
                .build();
        myRealm = Realm.getInstance(realmConfiguration);
    }

    /**
     * 插入机票城市历史选择
     *
     * @param cityInfo 航班城市信息
     */
    @SuppressWarnings(value = "unchecked")
    public void insertFlightCityHistory(FlightCityModel cityInfo, int isReturn) {
        // Matching on both city code and direction lets the same city appear once as a departure
        // and once as a return city.
        RealmResults<FlightCityRealmModel> flightCityHistories
                = myRealm.where(FlightCityRealmModel.class)
                .equalTo("cityId", cityInfo.code)
                .equalTo("isReturn", isReturn)
                .findAll();

        //删除相同城市记录
        if (flightCityHistories.size() != 0) {
            for (int i = 0; i < flightCityHistories.size(); i++) {
                myRealm.beginTransaction();
                flightCityHistories.deleteFromRealm(i);
                myRealm.commitTransaction();
            }
        }

        //更新历史记录
        FlightCityRealmModel flightCityRealmModel = new FlightCityRealmModel();
        // This query runs after the deletes and covers rows of both directions, so autoId keeps
        // rising across departure and return picks together.
        RealmResults<FlightCityRealmModel> allFlightInfo = myRealm.where(FlightCityRealmModel.class)
                .findAllSorted("autoId", Sort.ASCENDING);
        flightCityRealmModel.setCityName(cityInfo.name);
        flightCityRealmModel.setEnName(cityInfo.enName);
        flightCityRealmModel.setCityId(cityInfo.code);
        flightCityRealmModel.setIsReturn(isReturn);
        // The first record gets autoId 1. Otherwise the new record gets one more than the autoId
        // of the last row sorted by autoId, for example 7 gives 8. The history readers sort
        // by this value, newest first.
        flightCityRealmModel.setAutoId(allFlightInfo.size() == 0 ? 1
                : allFlightInfo.last().getAutoId() + 1);
        myRealm.beginTransaction();
        myRealm.copyToRealm(flightCityRealmModel);
        myRealm.commitTransaction();
    }

    /**
     * 获取历史出发城市
     */
    @SuppressWarnings(value = "unchecked")
    public ArrayList<FlightCityModel> getFlightDepartCityHistory() {
        //查询按ID降序排列
        RealmResults<FlightCityRealmModel> allFlightCityInfos = myRealm.where(FlightCityRealmModel.class)
                .equalTo("isReturn", 0)
                .findAllSorted("autoId", Sort.DESCENDING);
        // The counter stops the loop after ten items. With 15 stored departure rows, only the ten
        // with the highest autoId are returned.
        ArrayList<FlightCityModel> flightDepartHistories = new ArrayList<>();
        int index = 0;
        for (FlightCityRealmModel item : allFlightCityInfos) {
            if (index == 10) {
                break;
            }
            index++;
            // The rows are copied into plain FlightCityModel objects marked as history, so the
            // caller gets no live Realm objects.
            FlightCityModel flightCity = new FlightCityModel();
            flightCity.name = item.getCityName();
            flightCity.code = item.getCityId();
            flightCity.enName = item.getEnName();
            flightCity.isHistory = true;
            flightDepartHistories.add(flightCity);
        }
        return flightDepartHistories;
    }

    /**
     * 获取历史到达城市
     */
    @SuppressWarnings(value = "unchecked")
    public ArrayList<FlightCityModel> getFlightBackCityHistory() {
        //查询按ID降序排列
        RealmResults<FlightCityRealmModel> allFlightCityInfos = myRealm.where(FlightCityRealmModel.class)
                .equalTo("isReturn", 1)
                .findAllSorted("autoId", Sort.DESCENDING);
        // Reads the same table as the departure reader, but with isReturn 1, and has the same
        // ten-item cap.
        ArrayList<FlightCityModel> flightArriveHistories = new ArrayList<>();
        int index = 0;
        for (FlightCityRealmModel item : allFlightCityInfos) {
            if (index == 10) {
                break;
            }
            index++;
            FlightCityModel flightCity = new FlightCityModel();
            flightCity.name = item.getCityName();
            flightCity.code = item.getCityId();
            flightCity.enName = item.getEnName();
            flightCity.isHistory = true;
            flightArriveHistories.add(flightCity);
        }
        return flightArriveHistories;
    }

    /**
     * 插入酒店城市历史
     *
     * @param cityInfo 酒店城市信息
     */
    @SuppressWarnings(value = "unchecked")
    public void insertHotelCityHistory(HotelCityModel cityInfo) {
        // A null city writes nothing. The flight insert has no such guard.
        if (cityInfo != null) {
            // Hotel history has no direction, so rows are matched by city id alone.
            RealmResults<HotelCityRealmModel> hotelCityRealmModelResults = myRealm.where(HotelCityRealmModel.class)
                    .equalTo("id", cityInfo.id)
                    .findAll();
            //删除相同城市记录
            if (hotelCityRealmModelResults.size() != 0) {
                for (int i = 0; i < hotelCityRealmModelResults.size(); i++) {
                    myRealm.beginTransaction();
                    hotelCityRealmModelResults.deleteFromRealm(i);
                    myRealm.commitTransaction();
                }
            }

            //更新历史记录
            HotelCityRealmModel hotelCityRealmModel = new HotelCityRealmModel();
            RealmResults<HotelCityRealmModel> allHotelCityInfo = myRealm.where(HotelCityRealmModel.class)
                    .findAllSorted("autoId", Sort.ASCENDING);
            hotelCityRealmModel.setId(cityInfo.id);
            hotelCityRealmModel.setName(cityInfo.name);
            hotelCityRealmModel.setSpelling(cityInfo.spelling);
            // Same numbering rule as for flights, within the hotel table: an empty table gives 1,
            // and a highest autoId of 3 gives 4.
            hotelCityRealmModel.setAutoId(allHotelCityInfo.size() == 0 ? 1
                    : allHotelCityInfo.last().getAutoId() + 1);
            myRealm.beginTransaction();
            myRealm.copyToRealm(hotelCityRealmModel);
            myRealm.commitTransaction();
        }
    }

    /**
     * 获取酒店历史城市
     */
    @SuppressWarnings(value = "unchecked")
    public ArrayList<HotelCityModel> getHotelCityHistory() {
        //查询按ID降序排列
        RealmResults<HotelCityRealmModel> allHotelCityInfos = myRealm.where(HotelCityRealmModel.class)
                .findAllSorted("autoId", Sort.DESCENDING);
        ArrayList<HotelCityModel> hotelHistories = new ArrayList<>();
        int index = 0;
        for (HotelCityRealmModel item : allHotelCityInfos) {
            if (index == 10) {
                break;
            }
            index++;
            HotelCityModel hotelCity = new HotelCityModel();
            hotelCity.id = item.getId();
            hotelCity.name = item.getName();
            hotelCity.spelling = item.getSpelling();
            hotelHistories.add(hotelCity);
        }
        return hotelHistories;
    }

    /**
     * 插入火车票城市历史选择
     *
     * @param trainCityInfo 火车票城市信息
     * @param isDepart      是否是出发城市【0 ：到达，1：出发】
     */
    @SuppressWarnings(value = "unchecked")
    public void insertTrainCityHistory(TrainCityModel trainCityInfo, int isDepart) {
        if (trainCityInfo != null) {
            // Duplicates are matched on direction and station spelling. Rows with the same
            // spelling but the other direction are kept.
            RealmResults<TrainCityRealmModel> trainCityRealmModelResults = myRealm.where(TrainCityRealmModel.class)
                    .equalTo("fromOrTo", isDepart)
                    .equalTo("siteSpell", trainCityInfo.siteSpell)
                    .findAll();
            //删除相同城市记录
            if (trainCityRealmModelResults.size() != 0) {
                for (int i = 0; i < trainCityRealmModelResults.size(); i++) {
                    myRealm.beginTransaction();
                    trainCityRealmModelResults.deleteFromRealm(i);
                    myRealm.commitTransaction();
                }
            }

            //更新火车票城市历史记录
            TrainCityRealmModel trainCityRealmModel = new TrainCityRealmModel();
            // The numbering counts departure and arrival rows together, so the two directions
            // share one rising sequence.
            RealmResults<TrainCityRealmModel> allTrainCityInfo = myRealm.where(TrainCityRealmModel.class)
                    .findAllSorted("autoId", Sort.ASCENDING);
            trainCityRealmModel.setSiteSpell(trainCityInfo.siteSpell);
            trainCityRealmModel.setSiteName(trainCityInfo.siteName);
            trainCityRealmModel.setFromOrTo(isDepart);
            // For example, with stored autoIds 1, 2 and 5, the last row in ascending order has 5,
            // so the new row gets 6.
            trainCityRealmModel.setAutoId(allTrainCityInfo.size() == 0 ? 1
                    : allTrainCityInfo.last().getAutoId() + 1);
            myRealm.beginTransaction();
            myRealm.copyToRealm(trainCityRealmModel);
            myRealm.commitTransaction();
        }
    }

    /**
     * 获取火车票历史城市选择（指定的）
     *
     * @param isDepart 是否是出发城市【0 ：到达，1：出发】
     * @return 指定的城市信息（不超过限制个数10个）
     */
    @SuppressWarnings(value = "unchecked")
    public List<TrainCityModel> getTrainCityHistory(boolean isDepart) {
        //查询按ID降序排列
        RealmResults<TrainCityRealmModel> allTrainCityInfos = myRealm.where(TrainCityRealmModel.class)
                .equalTo("fromOrTo", isDepart ? 1 : 0)
                .findAllSorted("autoId", Sort.DESCENDING);
        // Gives the same results as getTrainDepartCityHistory for true and
        // getTrainArriveCityHistory for false: flag 1 means departure and 0 means arrival.
        List<TrainCityModel> trainCityHistories = new ArrayList<>();
        int index = 0;
        for (TrainCityRealmModel item : allTrainCityInfos) {
            if (index == 10) {
                break;
            }
            index++;
            TrainCityModel trainCity = new TrainCityModel();
            trainCity.siteName = item.getSiteName();
            trainCity.siteSpell = item.getSiteSpell();
            trainCityHistories.add(trainCity);
        }
        return trainCityHistories;
    }

    /**
     * 获取历史出发城市
     */
    @SuppressWarnings(value = "unchecked")
    public List<TrainCityModel> getTrainDepartCityHistory() {
        //查询按ID降序排列
        RealmResults<TrainCityRealmModel> allTrainCityInfos = myRealm.where(TrainCityRealmModel.class)
                .equalTo("fromOrTo", 1)
                .findAllSorted("autoId", Sort.DESCENDING);
        // Fixed to fromOrTo 1, the departure rows, and capped at ten like the other readers.
        List<TrainCityModel> trainDepartHistories = new ArrayList<>();
        int index = 0;
        for (TrainCityRealmModel item : allTrainCityInfos) {
            if (index == 10) {
                break;
            }
            index++;
            TrainCityModel trainCity = new TrainCityModel();
            trainCity.siteName = item.getSiteName();
            trainCity.siteSpell = item.getSiteSpell();
            trainDepartHistories.add(trainCity);
        }
        return trainDepartHistories;
    }

    /**
     * 获取历史到达城市
     */
    @SuppressWarnings(value = "unchecked")
    public List<TrainCityModel> getTrainArriveCityHistory() {
        //查询按ID降序排列
        RealmResults<TrainCityRealmModel> allTrainCityInfos = myRealm.where(TrainCityRealmModel.class)
                .equalTo("fromOrTo", 0)
                .findAllSorted("autoId", Sort.DESCENDING);
        // Fixed to fromOrTo 0, the arrival rows.
        List<TrainCityModel> trainArriveHistories = new ArrayList<>();
        int index = 0;
        for (TrainCityRealmModel item : allTrainCityInfos) {
            if (index == 10) {
                break;
            }
            index++;
            TrainCityModel trainCity = new TrainCityModel();
            trainCity.siteName = item.getSiteName();
            trainCity.siteSpell = item.getSiteSpell();
            trainArriveHistories.add(trainCity);
        }
        return trainArriveHistories;
    }

    /**
     * 插入火车票的历史选择记录
     */
    public void insertTrainHistory(TrainCityModel departCity, TrainCityModel arriveCity) {
        // Nothing is stored unless both cities are given. The departure is inserted first, so the
        // arrival row gets the higher autoId.
        if (departCity != null && arriveCity != null) {
            insertTrainCityHistory(departCity, 1);
            insertTrainCityHistory(arriveCity, 0);
        }
    }

    /**
     * 插入未完成支付的订单详情
     *
     * @param aliOrderPend 支付宝支付待完成信息
     */
    public void insertAliOrderPend(AliOrderPendRealmModel aliOrderPend) {
        // Stores the record as given, with none of the duplicate removal the city inserts do.
        myRealm.beginTransaction();
        myRealm.copyToRealm(aliOrderPend);
        myRealm.commitTransaction();
    }

    /**
     * 清空暂时未支付的信息
     */
    public void removeAliOrderPend() {
        // Every pending payment row is deleted, whatever its order type, in a single transaction.
        RealmResults<AliOrderPendRealmModel> aliOrderPendRealmModelResults = myRealm.where(AliOrderPendRealmModel.class).findAll();
        myRealm.beginTransaction();
        aliOrderPendRealmModelResults.deleteAllFromRealm();
        myRealm.commitTransaction();
    }

    /**
     * 是否有未支付的信息
     *
     * @return 有待支付信息返回true，否则返回false
     */
    public boolean isHasAliOrderPend(String id, int orderType) {
        // A row counts only when both the order id and the type constant (FLIGHT_ORDER_PENDING to
        // TAXI_ORDER_PENDING) match. The same id under another type gives false.
        RealmResults<AliOrderPendRealmModel> aliOrderPendRealmModelResults = myRealm.where(AliOrderPendRealmModel.class)
                .equalTo("orderId", id)
                .equalTo("orderType", orderType)
                .findAll();
        return aliOrderPendRealmModelResults.size() > 0;
    }
}
