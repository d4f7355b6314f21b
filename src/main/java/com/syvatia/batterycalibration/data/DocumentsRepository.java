/*
 * Serves the document list from the local DAO and refreshes it from the web service, in the user's
 * saved language, through NetworkBoundResource. A per-instance RateLimiter allows at most one
 * refresh per 30 minutes while the cache is non-empty.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.DocumentsDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.documents.Document;
import com.syvatia.batterycalibration.models.documents.DocumentListResponse;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;

public class DocumentsRepository {

    private final DocumentsDao documentsDao;
    private final BatteryCalibrationService service;
    private final String GET_ALL_DOCUMENTS = "GET_ALL_DOCUMENTS";
    /**
     * 30 minutes is 1,800,000 ms of uptime. After a refresh at uptime 0, shouldFetch stays false
     * until more than 1,800,000 ms have passed.
     */
    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(30, TimeUnit.MINUTES);

    @Inject
    public DocumentsRepository(DocumentsDao documentsDao, BatteryCalibrationService service) {
        this.documentsDao = documentsDao;
        this.service = service;
    }

    /**
     * Each call builds a new resource, but the limiter is shared across calls on the same
     * repository.
     */
    public LiveData<Resource<List<Document>>> getAllDocuments() {
        return new NetworkBoundResource<List<Document>, DocumentListResponse>() {
            @Override
            protected void saveCallResult(@NonNull DocumentListResponse item) {
                // Saving replaces the whole table with the response list.
                replaceDocuments(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Document> data) {
                return needsRefresh(data);
            }

            @NonNull
            @Override
            protected LiveData<List<Document>> loadFromDb() {
                return documentsDao.getAllDocuments();
            }

            @NonNull
            @Override
            protected Call<DocumentListResponse> createCall() {
                LanguageManager.Language language;
                try {
                    language = LanguageManager.getSavedLanguage();
                } catch (LanguageManager.LanguageNotFoundException e) {
                    e.printStackTrace();
                    // If no saved language is found, the first supported language is used. An
                    // empty supported list makes get(0) throw.
                    language = LanguageManager.getSupportedLanguages().get(0);
                }
                // Only the language's ISO code is sent to the service.
                return service.getAllDocuments(language.getIsoCode());
            }

            private void replaceDocuments(@NonNull DocumentListResponse response) {
                // Delete before insert so documents the server no longer returns, or those of the
                // language used before, do not linger locally.
                documentsDao.deleteDocuments();
                documentsDao.insertDocuments(response.getDocumentList());
            }

            private boolean needsRefresh(@Nullable List<Document> data) {
                // The limiter is consulted only when cached documents exist. An empty table always
                // fetches and leaves the limiter's timestamp untouched.
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_DOCUMENTS);
            }

        }.asLiveData();
    }
}
