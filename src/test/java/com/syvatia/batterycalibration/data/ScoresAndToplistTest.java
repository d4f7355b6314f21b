package com.syvatia.batterycalibration.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvatia.batterycalibration.models.scoring.Score;
import com.syvatia.batterycalibration.models.scoring.ScoreResponse;
import com.syvatia.batterycalibration.models.toplist.ToplistItem;
import com.syvatia.batterycalibration.models.toplist.TopListItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ScoresAndToplistTest extends RepositoryTestBase {

    private ScoreResponse sendHealthCheck(String deviceId, int capacity) {
        DataGraph.Result<ScoreResponse> sent = new DataGraph.Result<>();
        graph.scores().sendHealthCheckScore(deviceId, capacity, sent);
        return sent.await();
    }

    private ToplistItem myRank(List<ToplistItem> toplist) {
        for (ToplistItem item : toplist) {
            if (item.getToplistItemType() == TopListItemType.MY_RANK) {
                return item;
            }
        }
        throw new AssertionError("no own rank in the top list");
    }

    @Test
    public void healthCheckScoreIsStoredAndMovesTheDevicesTopListPosition() {
        sendHealthCheck("android-2", 90);
        Score score = sendHealthCheck("android-1", 80).getScore();
        assertEquals(Integer.valueOf(2), score.getRanking());

        List<ToplistItem> before = DataGraph.awaitFinished(graph.toplist().getToplist("android-1")).data;
        assertEquals(2, myRank(before).getPosition());
        assertEquals(80, myRank(before).getPoints());

        sendHealthCheck("android-1", 95);
        // the repository's answer replaced the stored score
        Score stored = DataGraph.await(graph.database.scoresDao().getAllScores(),
                scores -> scores.size() == 1 && scores.get(0).getActual() == 95).get(0);
        assertEquals(Integer.valueOf(80), stored.getInitial());
        assertEquals(Integer.valueOf(1), stored.getRanking());

        List<ToplistItem> after = DataGraph.await(graph.toplist().getToplist("android-1"),
                resource -> resource.data != null && !resource.data.isEmpty()
                        && myRank(resource.data).getPosition() == 1).data;
        assertEquals(95, myRank(after).getPoints());
        assertEquals(2, after.size());
    }

    @Test
    public void fetchingOnePhonesScoreKeepsTheOtherPhonesStoredScores() {
        sendHealthCheck("android-1", 80);
        sendHealthCheck("android-2", 90);
        // the last answer's score is the one stored
        DataGraph.await(graph.database.scoresDao().getAllScores(), scores -> scores.size() == 1 && scores.get(0).getActual() == 90);

        DataGraph.awaitFinished(graph.scores().getScoreByDeviceId("android-2"));
        DataGraph.awaitFinished(graph.scores().getScoreByDeviceId("android-1"));
        List<String> devices = new ArrayList<>();
        for (Score score : DataGraph.await(graph.database.scoresDao().getAllScores(), scores -> true)) {
            devices.add(score.getDeviceId());
        }
        assertTrue(devices.toString(), devices.containsAll(Arrays.asList("android-1", "android-2")));
    }
}
