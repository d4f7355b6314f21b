/*
 * Copies stored location records into the visual entity type, field by field. convert maps one
 * record through the target's setters. convertLocXToVisualLocX applies convert across a list and
 * logs the sizes before and after.
 */
package io.vallelin.sharedroom.utils;

import io.vallelin.common.XT;
import io.vallelin.sharedroom.db.entity.LocXEntity;
import io.vallelin.sharedroom.db.entity.VisualLocXEntity;

import java.util.ArrayList;
import java.util.List;

public class VisualLocXEntityHelper {

    /**
     * Expects a non-null record; the list method filters out nulls before calling it. Any field
     * not set here keeps the default of a newly constructed VisualLocXEntity.
     */
    public static VisualLocXEntity convert(LocXEntity locXEntity) {
        VisualLocXEntity visualLocXEntity = new VisualLocXEntity();
        visualLocXEntity.setLat(locXEntity.lat);
        visualLocXEntity.setLng(locXEntity.lng);
        visualLocXEntity.setAlt(locXEntity.alt);
        visualLocXEntity.setHorz_acc(locXEntity.horz_acc);
        visualLocXEntity.setVert_acc(locXEntity.vert_acc);
        visualLocXEntity.setHdng(locXEntity.hdng);
        visualLocXEntity.setSpeed(locXEntity.speed);
        visualLocXEntity.setLoc_at(locXEntity.loc_at);
        visualLocXEntity.setCapt_at(locXEntity.capt_at);
        visualLocXEntity.setNet(locXEntity.net);
        visualLocXEntity.setBat(locXEntity.bat);
        visualLocXEntity.setBgrnd(locXEntity.bgrnd);
        visualLocXEntity.setIpv4(locXEntity.ipv4);
        visualLocXEntity.setIpv6(locXEntity.ipv6);
        visualLocXEntity.setProvider(locXEntity.provider);
        visualLocXEntity.setWifi_ssid(locXEntity.wifi_ssid);
        visualLocXEntity.setWifi_bssid(locXEntity.wifi_bssid);
        visualLocXEntity.setCreatedAt(locXEntity.createdAt);
        return visualLocXEntity;
    }

    public static List<VisualLocXEntity> convertLocXToVisualLocX(List<LocXEntity> locXEntityList) {
        // The size is guarded, so a null list logs 0 instead of throwing.
        XT.i("convertLocXToVisualLocX, start, locXEntityList.size = "
                + (locXEntityList != null ? locXEntityList.size() : 0));
        List<VisualLocXEntity> visualLocXEntities = new ArrayList<>();
        // Null or empty input returns an empty list and writes no end log.
        if (locXEntityList != null && !locXEntityList.isEmpty()) {
            VisualLocXEntity visualLocXEntity;
            for (LocXEntity locXEntity : locXEntityList) {
                // Null entries are skipped, so the output can be shorter than the input. For
                // example, three records with one null produce two visual records, and the end log
                // shows sizes 3 and 2.
                if (locXEntity == null) continue;

                visualLocXEntity = convert(locXEntity);
                visualLocXEntities.add(visualLocXEntity);
            }
            XT.i("convertLocXToVisualLocX, end, locXEntityList.size = " + locXEntityList.size()
                    + " visualLocXEntities.size = " +  visualLocXEntities.size());
        }
        return visualLocXEntities;
    }

}
