/*
 * Shows the list of documents with a shimmer placeholder, pull-to-refresh, and separate screens
 * for an empty result and a network error. onCreateView inflates the layout, gets
 * DocumentsViewModel through the injected factory and installs the adapter. onActivityCreated then
 * starts observing the LiveData from getAllDocuments. Each refresh, from a swipe or a tap on
 * either error screen, removes the observers from the current LiveData and observes a freshly
 * requested one. createList turns each Resource into visibility changes and reacts only to SUCCESS
 * and ERROR.
 */
package com.syvatia.batterycalibration.ui.main.documents;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentDocumentsBinding;
import com.syvatia.batterycalibration.models.documents.Document;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.List;

import javax.inject.Inject;

public class DocumentsFragment extends NavigationFragment implements Injectable {

    private static final String TAG = "DocumentsFragment";

    /**
     * Filled in by DocumentsFragment_MembersInjector; it must be set before onCreateView, which
     * uses it to build the view model.
     */
    @Inject ViewModelProvider.Factory viewModelFactory;

    DocumentsViewModel viewModel;

    FragmentDocumentsBinding binding;

    /**
     * Current data source, replaced on every refresh, so refreshData needs the one set in
     * onActivityCreated to exist already.
     */
    LiveData<Resource<List<Document>>> allDocumentsLiveData;

    public DocumentsFragment() {}

    private void setOnRefreshListener() {
        binding.swipeRefresh.setOnRefreshListener(
                this::refreshData
        );
    }

    @NonNull
    @Override
    public int getTitleId() {
        return R.string.documents;
    }

    /**
     * Shows the spinner first, then removes this fragment's observers from the old LiveData so
     * only the new source drives createList. The spinner stays on until createList sees SUCCESS or
     * ERROR.
     */
    private void refreshData(){
        binding.swipeRefresh.setRefreshing(true);
        allDocumentsLiveData.removeObservers(this);
        allDocumentsLiveData = viewModel.getAllDocuments();
        allDocumentsLiveData.observe(this, this::createList);
    }

    private void setAdapter() {
        // The cast requires the host activity to be a MainActivity, which the adapter uses to open
        // links and start sign-in.
        DocumentAdapter adapter = new DocumentAdapter((MainActivity) getActivity());
        binding.documentsRecycler.setAdapter(adapter);
        // The shimmer placeholder keeps running until createList hides it on SUCCESS or ERROR.
        binding.documentsRecycler.showShimmerAdapter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewModel and binding are ready when the first emission
        // reaches createList.
        allDocumentsLiveData = viewModel.getAllDocuments();
        allDocumentsLiveData.observe(this, this::createList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_documents, container, false);
        viewModel = ViewModelProviders.of(this,viewModelFactory).get(DocumentsViewModel.class);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.documents));
        ((ToolbarIconInterface)getActivity()).showHamburgerIcon();

        binding.networkErrorScreen.setOnClickListener(
                view -> refreshData()
        );

        binding.noDataErrorScreen.setOnClickListener(
                view -> refreshData()
        );

        setOnRefreshListener();
        setAdapter();

        return binding.getRoot();
    }

    private void createList(Resource<List<Document>> documentsResource){
        // A null Resource, or a status that is neither SUCCESS nor ERROR, changes nothing here, so
        // the spinner and shimmer keep running.
        if(documentsResource!=null && documentsResource.status == Status.SUCCESS){
            binding.swipeRefresh.setRefreshing(false);
            binding.networkErrorScreen.setVisibility(View.GONE);
            // SUCCESS with null or empty data counts as no data. For example, an empty list hides
            // the recycler and shows the no-data screen, and tapping that screen calls
            // refreshData.
            if(documentsResource.data == null || documentsResource.data.isEmpty()){
                binding.documentsRecycler.setVisibility(View.GONE);
                binding.noDataErrorScreen.setVisibility(View.VISIBLE);
            }else{
                binding.documentsRecycler.setVisibility(View.VISIBLE);
                binding.noDataErrorScreen.setVisibility(View.GONE);
                // The whole Resource is handed to the binding; this method makes no direct call on
                // the adapter.
                binding.setDocumentsResource(documentsResource);
            }
            binding.documentsRecycler.hideShimmerAdapter();
        }else if(documentsResource!=null && documentsResource.status == Status.ERROR){
            binding.swipeRefresh.setRefreshing(false);
            binding.documentsRecycler.hideShimmerAdapter();
            binding.documentsRecycler.setVisibility(View.GONE);
            binding.noDataErrorScreen.setVisibility(View.GONE);
            binding.networkErrorScreen.setVisibility(View.VISIBLE);
        }
    }
}
