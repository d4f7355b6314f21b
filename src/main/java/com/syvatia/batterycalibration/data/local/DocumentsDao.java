package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.documents.Document;

import java.util.List;

@Dao
public interface DocumentsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDocuments(List<Document> documents);

    @Query("DELETE FROM documents")
    void deleteDocuments();

    @Query("SELECT * FROM documents")
    LiveData<List<Document>> getAllDocuments();
}
