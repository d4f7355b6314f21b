package com.syvatia.batterycalibration.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.models.recipes.Recipe;

import org.junit.Test;

public class RecipesRepositoryTest extends RepositoryTestBase {

    @Test
    public void recipeAttachedToADeviceIsFetchedAndStoredWithItsSchedule() {
        RecipesRepository recipes = graph.recipes();
        DataGraph.Result<Void> attached = new DataGraph.Result<>();
        // Recipe 2 is attached to android-1 on the server.
        recipes.attachRecipeToDevice("android-1", 2, attached);
        attached.await();
        // the app remembers the device's recipe id when it gets one
        PersistenceHelper.savePreference("Device recipe id", 2);

        // Earlier emissions can be LOADING or carry no data yet, so the wait is for SUCCESS with a
        // recipe.
        Recipe recipe = DataGraph.await(recipes.getRecipeByDeviceId("android-1"),
                resource -> resource.status == Status.SUCCESS && resource.data != null).data;
        assertEquals(Integer.valueOf(2), recipe.getId());
        assertEquals(30, recipe.getSchedule().size());
        assertTrue(recipe.getSchedule().get(0).isCalibrate());
        assertTrue("every third day", recipe.getSchedule().get(3).isCalibrate());
    }

    @Test
    public void failedFetchOfARecipeEndsInErrorAndStoresTheDefaultRecipe() {
        // The server has no recipe 99.
        Resource<Recipe> missing = DataGraph.awaitFinished(graph.recipes().getRecipeById(99));
        assertEquals(Status.ERROR, missing.status);
        assertTrue(missing.message, missing.message.contains("Unknown recipe 99"));

        // The default recipe is stored under id 1. await skips null, so this waits until the row
        // exists.
        Recipe fallback = DataGraph.await(graph.database.recipesDao().getRecipeById(1), recipe -> true);
        assertEquals(Integer.valueOf(2), fallback.getInterval());
        assertEquals(Integer.valueOf(30), fallback.getLength());
    }
}
