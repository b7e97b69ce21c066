/*
 * Hosts a RecyclerView of taxi products and passes the adapter's two callbacks on to listeners set
 * by the owner. setData must be called before the view is created, because onViewCreated hands the
 * stored list and selected model to a new TaxiProductListAdapter. A selection made in the adapter
 * goes to the OnFinishedListener, and a product-list event from the adapter goes to the
 * OnClickDetailListener.
 */
package com.solrorix.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.taxi.adapter.TaxiProductListAdapter;
import com.solrorix.android.widget.MyLayoutManager;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class TaxiProductListFragment extends Fragment {

    public static final String TAG = "TaxiProductListFragment";
    RecyclerView recyclerView;
    TaxiProductListAdapter taxiProductListAdapter;
    TaxiProductModel selectModel;
    ArrayList<TaxiProductModel> taxiProductModelArrayList;
    OnFinishedListener onFinishedListener;
    OnClickDetailListener onClickDetailListener;

    MyLayoutManager myLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.taxi_product_list_fragment_layout, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.products_recyclerView);
        // The layout manager is built on the application context, so it holds no reference to the
        // activity.
        myLayoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(myLayoutManager);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created only once the view exists, so its callbacks are wired before data
        // is loaded.
        taxiProductListAdapter = new TaxiProductListAdapter(getActivity());
        recyclerView.setAdapter(taxiProductListAdapter);
        taxiProductListAdapter.setOnEditFinishedListener(new TaxiProductListAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(ArrayList<TaxiProductModel> remarks) {
                // The adapter's edit-finished list goes to the detail listener. The null check
                // lets the owner set this listener at any time or not at all.
                if (onClickDetailListener != null) {
                    onClickDetailListener.setOnClickDetail(remarks);
                }
            }
        });
        taxiProductListAdapter.setOnSelectedListener(new TaxiProductListAdapter.OnSelectedListener() {
            @Override
            public void setOnSelected(TaxiProductModel taxiProductModel) {
                // A single selected product is passed on through the OnFinishedListener's method.
                if (onFinishedListener != null) {
                    onFinishedListener.setOnEditFinished(taxiProductModel);
                }
            }
        });
        // Uses whatever setData stored; if setData was never called, both arguments are null.
        taxiProductListAdapter.addAll(taxiProductModelArrayList, selectModel);
        taxiProductListAdapter.notifyDataSetChanged();

    }

    /**
     * Only stores the values, which take effect at the next onViewCreated; calling this after the
     * view exists does not refresh the list.
     */
    public void setData(ArrayList<TaxiProductModel> taxiProductModelArrayList, TaxiProductModel selectModel) {
        this.taxiProductModelArrayList = taxiProductModelArrayList;
        this.selectModel = selectModel;
    }

    public interface OnFinishedListener {
        void setOnEditFinished(TaxiProductModel remarks);
    }

    public interface OnClickDetailListener {
        void setOnClickDetail(ArrayList<TaxiProductModel> taxiProductModelArrayList);
    }

    public void setOnFinishedListener(OnFinishedListener callBack) {
        this.onFinishedListener = callBack;
    }

    public void setOnClickDetailListener(OnClickDetailListener callBack) {
        this.onClickDetailListener = callBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches the destroyed fragment and reports it if it is still reachable later.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
