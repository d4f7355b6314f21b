/*
 * One-method callback that passes the chosen Document to downloadDocument.
 */
package com.syvatia.batterycalibration.ui.main.documents.clickEvent;

import com.syvatia.batterycalibration.models.documents.Document;

public interface DocumentItemClickListener {
    void downloadDocument(Document document);
}
