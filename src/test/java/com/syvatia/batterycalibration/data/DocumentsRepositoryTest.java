package com.syvatia.batterycalibration.data;

import static org.junit.Assert.assertEquals;

import com.syvatia.batterycalibration.models.documents.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DocumentsRepositoryTest extends RepositoryTestBase {

    @Test
    public void aRefetchDropsTheDocumentsTheServerNoLongerLists() throws Exception {
        // an earlier list, in another language, had a third document
        Document earlier = new Document();
        earlier.setId(3);
        earlier.setTitle("Ladezyklen");
        Thread insert = new Thread(() -> graph.database.documentsDao().insertDocuments(Collections.singletonList(earlier)));
        insert.start();
        insert.join();

        List<String> titles = new ArrayList<>();
        for (Document document : DataGraph.awaitFinished(graph.documents().getAllDocuments()).data) {
            titles.add(document.getTitle());
        }
        assertEquals(Arrays.asList("Battery care guide", "Charging myths"), titles);
    }
}
