/*
 * Passes ranking requests from the fragment straight to the injected ToplistRepository and keeps
 * no state of its own. Each getToplist call returns whatever LiveData the repository supplies for
 * that ID.
 */
package com.syvatia.batterycalibration.ui.main.ranking;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.ToplistRepository;
import com.syvatia.batterycalibration.models.toplist.ToplistItem;

import java.util.List;

import javax.inject.Inject;

public class RankingViewModel extends BaseViewModel {

    private final ToplistRepository toplistRepository;

    @Inject
    public RankingViewModel(ToplistRepository toplistRepository) {
        this.toplistRepository = toplistRepository;
    }

    public LiveData<Resource<List<ToplistItem>>> getToplist(String androidId) {
        return toplistRepository.getToplist(androidId);
    }

}
