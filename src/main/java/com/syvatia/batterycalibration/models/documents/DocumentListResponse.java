package com.syvatia.batterycalibration.models.documents;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentListResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<Document> documentList;

    public List<Document> getDocumentList() {
        return documentList;
    }
}
