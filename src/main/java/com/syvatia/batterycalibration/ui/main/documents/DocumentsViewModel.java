/*
 * View model for the documents screen that forwards getAllDocuments to the injected
 * DocumentsRepository and adds no field besides it. Each call returns whatever LiveData the
 * repository hands back, and DocumentsFragment observes it.
 */
package com.syvatia.batterycalibration.ui.main.documents;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.DocumentsRepository;
import com.syvatia.batterycalibration.models.documents.Document;

import java.util.List;

import javax.inject.Inject;

public class DocumentsViewModel extends BaseViewModel {

  private final DocumentsRepository documentsRepository;

  @Inject
  public DocumentsViewModel(DocumentsRepository documentsRepository) {
    this.documentsRepository = documentsRepository;
  }

  public LiveData<Resource<List<Document>>> getAllDocuments() {
    return documentsRepository.getAllDocuments();
  }
}
