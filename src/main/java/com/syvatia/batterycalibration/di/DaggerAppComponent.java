/*
 * Assembles the app's object graph and injects the App, its activities and their fragments.
 * Builder.build() supplies the Application and creates the Room and app modules. initialize() then
 * chains the database, DAO, HTTP client and REST service providers into repository factories,
 * per-ViewModel factories and one shared MatchmakingViewModelFactory. inject(App) gives App a
 * DispatchingAndroidInjector keyed by activity class. Each activity lookup yields a fresh
 * subcomponent, and that subcomponent offers per-fragment builders through its own dispatching
 * injector. Objects are cached only where DoubleCheck wraps the provider; everything else is built
 * again on each request.
 */
package com.syvatia.batterycalibration.di;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.syvatia.batterycalibration.App;
import com.syvatia.batterycalibration.App_MembersInjector;
import com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel;
import com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel_Factory;
import com.syvatia.batterycalibration.common.viewmodel.MatchmakingViewModelFactory;
import com.syvatia.batterycalibration.common.viewmodel.MatchmakingViewModelFactory_Factory;
import com.syvatia.batterycalibration.data.AchievementsRepository_Factory;
import com.syvatia.batterycalibration.data.DevicesRepository_Factory;
import com.syvatia.batterycalibration.data.DocumentsRepository_Factory;
import com.syvatia.batterycalibration.data.GamesRepository_Factory;
import com.syvatia.batterycalibration.data.PositionsRepository_Factory;
import com.syvatia.batterycalibration.data.RecipesRepository_Factory;
import com.syvatia.batterycalibration.data.ScoresRepository_Factory;
import com.syvatia.batterycalibration.data.ToplistRepository_Factory;
import com.syvatia.batterycalibration.data.UserRepository_Factory;
import com.syvatia.batterycalibration.data.local.AchievementsDao;
import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.DevicesDao;
import com.syvatia.batterycalibration.data.local.DocumentsDao;
import com.syvatia.batterycalibration.data.local.GamesDao;
import com.syvatia.batterycalibration.data.local.PositionsDao;
import com.syvatia.batterycalibration.data.local.RecipesDao;
import com.syvatia.batterycalibration.data.local.ScoresDao;
import com.syvatia.batterycalibration.data.local.ToplistDao;
import com.syvatia.batterycalibration.data.local.UserDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.di.auth.AuthenticationActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent;
import com.syvatia.batterycalibration.di.auth.AuthenticationFragmentBuildersModule_ContributeBuyAdFreeFragment.BuyAdFreeFragmentSubcomponent;
import com.syvatia.batterycalibration.di.auth.AuthenticationFragmentBuildersModule_ContributeLoginFragment.LoginFragmentSubcomponent;
import com.syvatia.batterycalibration.di.auth.AuthenticationFragmentBuildersModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent;
import com.syvatia.batterycalibration.di.auth.AuthenticationFragmentBuildersModule_ContributeResetPasswordFragment.ResetPasswordFragmentSubcomponent;
import com.syvatia.batterycalibration.di.auth.AuthenticationFragmentBuildersModule_ContributeSummaryFragment.SummaryFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainActivityModule_ContributeMainActivity.MainActivitySubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeAboutUsFragment.AboutUsFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeAchievementsFragment.AchievementsFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeBatteryHealthFragment.BatteryHealthFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeBatteryMeasurementFinishedFragment.BatteryMeasurementFinishedFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeCalibrationFragment.CalibrationFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeDiaryFragment.DiaryFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeDocumentsFragment.DocumentsFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeGameFragment.GameFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeGameWhileCalibrationFragment.GameWhileCalibrationFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeGamesFragment.GamesFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeHealthLogCommonFragment.HealthLogCommonFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeHealthLogFragment.HealthLogFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeImprovementsFragment.ImprovementsFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeMeasuringFragment.MeasuringFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributePermissionFragment.PermissionFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeRankingFragment.RankingFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeRemoveAdsFragment.RemoveAdsFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeSettingsFragment.SettingsFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeStartCalibrationFragment.StartCalibrationFragmentSubcomponent;
import com.syvatia.batterycalibration.di.main.MainFragmentBuildersModule_ContributeStartMeasuringFragment.StartMeasuringFragmentSubcomponent;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivityViewModel;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivityViewModel_Factory;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity_MembersInjector;
import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;
import com.syvatia.batterycalibration.ui.auth.login.LoginFragment;
import com.syvatia.batterycalibration.ui.auth.login.LoginFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.auth.login.LoginViewModel;
import com.syvatia.batterycalibration.ui.auth.login.LoginViewModel_Factory;
import com.syvatia.batterycalibration.ui.auth.registration.RegisterViewModel;
import com.syvatia.batterycalibration.ui.auth.registration.RegisterViewModel_Factory;
import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment;
import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment;
import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainActivityViewModel;
import com.syvatia.batterycalibration.ui.main.MainActivityViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.MainActivity_MembersInjector;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsFragment;
import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsViewModel;
import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsFragment;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment;
import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedViewModel;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringViewModel;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringViewModel;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationViewModel;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsFragment;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsViewModel;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.games.GameFragment;
import com.syvatia.batterycalibration.ui.main.games.GamesFragment;
import com.syvatia.batterycalibration.ui.main.games.GamesFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.games.GamesViewModel;
import com.syvatia.batterycalibration.ui.main.games.GamesViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonViewModel;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogViewModel;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.home.HomeViewModel;
import com.syvatia.batterycalibration.ui.main.home.HomeViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsFragment;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsViewModel;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionFragment;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.ranking.RankingViewModel;
import com.syvatia.batterycalibration.ui.main.ranking.RankingViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryViewModel;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryViewModel_Factory;
import com.syvatia.batterycalibration.ui.main.settings.SettingsFragment;
import com.syvatia.batterycalibration.ui.main.settings.SettingsFragment_MembersInjector;
import com.syvatia.batterycalibration.ui.main.settings.SettingsViewModel;
import com.syvatia.batterycalibration.ui.main.settings.SettingsViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The class-wide unchecked suppression covers the raw Provider casts below. Each typed provider,
 * such as Provider<LoginViewModel> or Provider<MainActivitySubcomponent.Builder>, has to go into a
 * map whose value type is a different, invariant generic type. Only the raw cast lets it compile.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {

  /**
   * Holds the single Application handed to Builder.application(). Only the database provider below
   * reads it, so the database is created against that Application.
   */
  private Provider<Application> applicationProvider;
  /**
   * DoubleCheck memoizes the database. Every DAO provider below is built on this one provider, so
   * all DAOs of this component come from the same BatteryCalibrationDatabase instance.
   */
  private Provider<BatteryCalibrationDatabase> providesBatteryCalibrationDatabaseProvider;
  /**
   * Memoized like the database, so every repository that needs a UserDao within this component
   * receives the same DAO object.
   */
  private Provider<UserDao> providesUserDaoProvider;
  /**
   * Single HTTP client per component, memoized; the REST service provider is built from it.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  /**
   * Memoized REST service created from the shared OkHttpClient. Every repository factory and two
   * ViewModel factories receive this same provider, so they share one service instance.
   */
  private Provider<BatteryCalibrationService> provideRestServiceProvider;
  /**
   * Repository factories are stored unwrapped, not passed through DoubleCheck, so this component
   * does not cache them. Any caching of repositories happens in the factory itself, if at all.
   */
  private UserRepository_Factory userRepositoryProvider;
  /**
   * ViewModel factories are kept in fields only when they have dependencies to capture. Those
   * without dependencies are created inline when the ViewModel map is built.
   */
  private LoginViewModel_Factory loginViewModelProvider;
  private RegisterViewModel_Factory registerViewModelProvider;
  private AuthenticationActivityViewModel_Factory authenticationActivityViewModelProvider;
  private Provider<DevicesDao> providesDevicesDaoProvider;
  private DevicesRepository_Factory devicesRepositoryProvider;
  private Provider<RecipesDao> providesRecipesDaoProvider;
  private RecipesRepository_Factory recipesRepositoryProvider;
  private Provider<AchievementsDao> providesAchievementsDaoProvider;
  private AchievementsRepository_Factory achievementsRepositoryProvider;
  private MainActivityViewModel_Factory mainActivityViewModelProvider;
  private HomeViewModel_Factory homeViewModelProvider;
  private Provider<ScoresDao> providesScoresDaoProvider;
  private ScoresRepository_Factory scoresRepositoryProvider;
  private StartMeasuringViewModel_Factory startMeasuringViewModelProvider;
  private Provider<GamesDao> providesGamesDaoProvider;
  private GamesRepository_Factory gamesRepositoryProvider;
  private GamesViewModel_Factory gamesViewModelProvider;
  private Provider<DocumentsDao> providesDocumentsDaoProvider;
  private DocumentsRepository_Factory documentsRepositoryProvider;
  private DocumentsViewModel_Factory documentsViewModelProvider;
  private AchievementsViewModel_Factory achievementsViewModelProvider;
  private SettingsViewModel_Factory settingsViewModelProvider;
  private CalibrationViewModel_Factory calibrationViewModelProvider;
  private Provider<PositionsDao> providesPositionsDaoProvider;
  private PositionsRepository_Factory positionsRepositoryProvider;
  private ImprovementsViewModel_Factory improvementsViewModelProvider;
  private PermissionViewModel_Factory permissionViewModelProvider;
  private AboutUsViewModel_Factory aboutUsViewModelProvider;
  private BatteryMeasurementFinishedViewModel_Factory batteryMeasurementFinishedViewModelProvider;
  private HealthLogViewModel_Factory healthLogViewModelProvider;
  private Provider<ToplistDao> providesToplistDaoProvider;
  private ToplistRepository_Factory toplistRepositoryProvider;
  private RankingViewModel_Factory rankingViewModelProvider;
  private DiaryViewModel_Factory diaryViewModelProvider;
  private HealthLogCommonViewModel_Factory healthLogCommonViewModelProvider;
  /**
   * Map from ViewModel class to the provider that creates it. It is filled once in initialize()
   * and handed to MatchmakingViewModelFactory, which uses it to resolve ViewModel requests.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;
  /**
   * Returns a new AuthenticationActivitySubcomponentBuilder on each get(). Each
   * AuthenticationActivity injection therefore gets its own subcomponent, bound to that activity
   * instance.
   */
  private Provider<AuthenticationActivitySubcomponent.Builder>
      authenticationActivitySubcomponentBuilderProvider;
  /**
   * Same pattern for MainActivity: not memoized, so each MainActivity instance gets its own
   * subcomponent and navigation controllers wrapping that instance.
   */
  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;
  /**
   * Memoized, so the App, every activity and every fragment injected through this component
   * receive the same MatchmakingViewModelFactory object.
   */
  private Provider<MatchmakingViewModelFactory> matchmakingViewModelFactoryProvider;

  /**
   * Private; the only caller is Builder.build(), which has already verified that an Application
   * was supplied before initialize() reads builder.application.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating the component. The caller must set application(...) before build();
   * the modules need no setup.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new DispatchingAndroidInjector over a freshly built map on every call. The only
   * caller is injectApp, so this runs once per inject(App).
   */
  @SuppressWarnings("cast")
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The dispatcher looks up each activity by its class in the map and calls create(activity) on
    // the matching factory. For these builders, that seeds the activity and then builds its
    // subcomponent.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
    }

  /**
   * Returns the two activity entries, AuthenticationActivity and MainActivity. An activity class
   * missing here cannot be injected through App's dispatcher.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // ImmutableMap.of with exactly two key/value pairs. Guava rejects duplicate keys with an
    // IllegalArgumentException, so registering the same activity class twice would fail when this
    // method runs.
    return ImmutableMap.<Class<? extends Activity>, Provider<
            AndroidInjector.Factory<? extends Activity>>>of(

            AuthenticationActivity.class, (Provider) authenticationActivitySubcomponentBuilderProvider,
            MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);

  }

  /**
   * Order matters: each factory captures the provider fields it receives when create(...) runs. A
   * field must therefore be assigned before any later line passes it on. Reordering, for example
   * creating loginViewModelProvider before userRepositoryProvider, would hand null to the factory.
   */
  private void initialize(final Builder builder) {
    // These two activity builder providers are set first but are read only lazily, when
    // getMapOfClassOfAndProviderOfFactoryOf runs during inject(App), long after initialize()
    // finishes.
    this.authenticationActivitySubcomponentBuilderProvider = new Provider<AuthenticationActivitySubcomponent.Builder>() {
      @Override
      public AuthenticationActivitySubcomponent.Builder get() {
        // A fresh builder each time means the seed field starts null. The builder's build()
        // refuses to proceed until seedInstance has been called with the activity.
        return new AuthenticationActivitySubcomponentBuilder();
      }
    };
    this.mainActivitySubcomponentBuilderProvider = new Provider<MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    // Wraps the already-checked Application so it can be passed where a Provider is expected;
    // get() returns that same instance every time.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // The database provider depends on roomModule and applicationProvider, so both must exist by
    // this point. build() creates roomModule, and the line above sets applicationProvider.
    this.providesBatteryCalibrationDatabaseProvider = DoubleCheck.provider(RoomModule_ProvidesBatteryCalibrationDatabaseFactory.create(builder.roomModule, applicationProvider));
    // Each DAO is obtained from the memoized database provider and then memoized itself. The same
    // pattern repeats for the devices, recipes, achievements, scores, games, documents, positions
    // and toplist DAOs below.
    this.providesUserDaoProvider = DoubleCheck.provider(RoomModule_ProvidesUserDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    // The client has no dependencies beyond appModule, so it can be created before the REST
    // service that needs it.
    this.provideOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(builder.appModule));
    // The REST service is memoized and built from the memoized client, so calling get() repeatedly
    // yields one service bound to one client.
    this.provideRestServiceProvider = DoubleCheck.provider(AppModule_ProvideRestServiceFactory.create(builder.appModule, provideOkHttpClientProvider));
    // Pairs the user DAO with the REST service. LoginViewModel, RegisterViewModel,
    // AuthenticationActivityViewModel, MainActivityViewModel, SettingsViewModel and
    // PermissionViewModel all receive this same provider.
    this.userRepositoryProvider = UserRepository_Factory.create(providesUserDaoProvider, provideRestServiceProvider);
    // Login, registration and the authentication activity ViewModels each depend only on the user
    // repository provider.
    this.loginViewModelProvider = LoginViewModel_Factory.create(userRepositoryProvider);
    this.registerViewModelProvider = RegisterViewModel_Factory.create(userRepositoryProvider);
    this.authenticationActivityViewModelProvider = AuthenticationActivityViewModel_Factory.create(userRepositoryProvider);
    // Devices DAO and repository are set up before mainActivityViewModelProvider because that
    // factory takes devicesRepositoryProvider as its second argument.
    this.providesDevicesDaoProvider = DoubleCheck.provider(RoomModule_ProvidesDevicesDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.devicesRepositoryProvider = DevicesRepository_Factory.create(providesDevicesDaoProvider, provideRestServiceProvider);
    // Recipes repository must exist before the main activity, settings, calibration,
    // battery-measurement-finished and diary ViewModel factories, all of which take it.
    this.providesRecipesDaoProvider = DoubleCheck.provider(RoomModule_ProvidesRecipesDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.recipesRepositoryProvider = RecipesRepository_Factory.create(providesRecipesDaoProvider, provideRestServiceProvider);
    // Achievements repository feeds the main activity, home, achievements, settings and about-us
    // ViewModel factories, so it is created before the first of them.
    this.providesAchievementsDaoProvider = DoubleCheck.provider(RoomModule_ProvidesAchievementsDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.achievementsRepositoryProvider = AchievementsRepository_Factory.create(providesAchievementsDaoProvider, provideRestServiceProvider);
    // The widest ViewModel dependency set here: four repositories plus the REST service directly.
    // All five provider fields must already be assigned, which is why this line comes after the
    // achievements repository.
    this.mainActivityViewModelProvider = MainActivityViewModel_Factory.create(userRepositoryProvider, devicesRepositoryProvider, recipesRepositoryProvider, achievementsRepositoryProvider, provideRestServiceProvider);
    this.homeViewModelProvider = HomeViewModel_Factory.create(achievementsRepositoryProvider);
    // Scores DAO and repository back the start-measuring, battery-measurement-finished, health-log
    // and common health-log ViewModels.
    this.providesScoresDaoProvider = DoubleCheck.provider(RoomModule_ProvidesScoresDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.scoresRepositoryProvider = ScoresRepository_Factory.create(providesScoresDaoProvider, provideRestServiceProvider);
    this.startMeasuringViewModelProvider = StartMeasuringViewModel_Factory.create(scoresRepositoryProvider);
    // Games repository is shared by the games list ViewModel and the calibration ViewModel created
    // a few lines later.
    this.providesGamesDaoProvider = DoubleCheck.provider(RoomModule_ProvidesGamesDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.gamesRepositoryProvider = GamesRepository_Factory.create(providesGamesDaoProvider, provideRestServiceProvider);
    this.gamesViewModelProvider = GamesViewModel_Factory.create(gamesRepositoryProvider);
    // Documents repository is used only by DocumentsViewModel among the factories created here.
    this.providesDocumentsDaoProvider = DoubleCheck.provider(RoomModule_ProvidesDocumentsDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.documentsRepositoryProvider = DocumentsRepository_Factory.create(providesDocumentsDaoProvider, provideRestServiceProvider);
    this.documentsViewModelProvider = DocumentsViewModel_Factory.create(documentsRepositoryProvider);
    this.achievementsViewModelProvider = AchievementsViewModel_Factory.create(achievementsRepositoryProvider);
    // Settings takes four repositories in the order user, recipes, achievements, devices. That
    // order differs from the main activity factory's, so the arguments must follow each factory's
    // own create signature.
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(userRepositoryProvider, recipesRepositoryProvider, achievementsRepositoryProvider, devicesRepositoryProvider);
    // Calibration combines games, recipes and devices repositories, so the games and recipes
    // providers must be set before this line.
    this.calibrationViewModelProvider = CalibrationViewModel_Factory.create(gamesRepositoryProvider, recipesRepositoryProvider, devicesRepositoryProvider);
    // Positions repository exists only to feed ImprovementsViewModel.
    this.providesPositionsDaoProvider = DoubleCheck.provider(RoomModule_ProvidesPositionsDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.positionsRepositoryProvider = PositionsRepository_Factory.create(providesPositionsDaoProvider, provideRestServiceProvider);
    this.improvementsViewModelProvider = ImprovementsViewModel_Factory.create(positionsRepositoryProvider);
    this.permissionViewModelProvider = PermissionViewModel_Factory.create(userRepositoryProvider);
    this.aboutUsViewModelProvider = AboutUsViewModel_Factory.create(achievementsRepositoryProvider);
    // Takes the scores repository first and the recipes repository second.
    this.batteryMeasurementFinishedViewModelProvider = BatteryMeasurementFinishedViewModel_Factory.create(scoresRepositoryProvider, recipesRepositoryProvider);
    // Takes the scores repository and also the REST service directly, bypassing any repository for
    // that second dependency.
    this.healthLogViewModelProvider = HealthLogViewModel_Factory.create(scoresRepositoryProvider, provideRestServiceProvider);
    // Toplist DAO and repository are created last among the data providers because only
    // RankingViewModel, on the next line, needs them.
    this.providesToplistDaoProvider = DoubleCheck.provider(RoomModule_ProvidesToplistDaoFactory.create(builder.roomModule, providesBatteryCalibrationDatabaseProvider));
    this.toplistRepositoryProvider = ToplistRepository_Factory.create(providesToplistDaoProvider, provideRestServiceProvider);
    this.rankingViewModelProvider = RankingViewModel_Factory.create(toplistRepositoryProvider);
    this.diaryViewModelProvider = DiaryViewModel_Factory.create(recipesRepositoryProvider);
    this.healthLogCommonViewModelProvider = HealthLogCommonViewModel_Factory.create(scoresRepositoryProvider);
    // The builder's capacity of 24 matches the 24 put calls below. Five entries,
    // GameWhileCalibration, CalibrationPlayGameDialog, BatteryHealth, Measuring and
    // StartCalibration, take factories created inline with no arguments, so they have no stored
    // fields. Any ViewModel class not put here cannot be resolved through this map.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(24)
            .put(LoginViewModel.class, ((Provider) loginViewModelProvider))
            .put(RegisterViewModel.class, ((Provider) registerViewModelProvider))
            .put(
                AuthenticationActivityViewModel.class,
                ((Provider) authenticationActivityViewModelProvider))
            .put(MainActivityViewModel.class, ((Provider) mainActivityViewModelProvider))
            .put(HomeViewModel.class, ((Provider) homeViewModelProvider))
            .put(
                GameWhileCalibrationViewModel.class,
                ((Provider) GameWhileCalibrationViewModel_Factory.create()))
            .put(
                CalibrationPlayGameDialogViewModel.class,
                ((Provider) CalibrationPlayGameDialogViewModel_Factory.create()))
            .put(
                BatteryHealthViewModel.class,
                ((Provider) BatteryHealthViewModel_Factory.create()))
            .put(
                StartMeasuringViewModel.class,
                ((Provider) startMeasuringViewModelProvider))
            .put(
                MeasuringViewModel.class,
                ((Provider) MeasuringViewModel_Factory.create()))
            .put(GamesViewModel.class, ((Provider) gamesViewModelProvider))
            .put(
                DocumentsViewModel.class,
                ((Provider) documentsViewModelProvider))
            .put(
                AchievementsViewModel.class,
                ((Provider) achievementsViewModelProvider))
            .put(
                SettingsViewModel.class,
                ((Provider) settingsViewModelProvider))
            .put(
                CalibrationViewModel.class,
                ((Provider) calibrationViewModelProvider))
            .put(
                ImprovementsViewModel.class,
                ((Provider) improvementsViewModelProvider))
            .put(
                StartCalibrationViewModel.class,
                ((Provider) StartCalibrationViewModel_Factory.create()))
            .put(
                PermissionViewModel.class,
                ((Provider) permissionViewModelProvider))
            .put(AboutUsViewModel.class, ((Provider) aboutUsViewModelProvider))
            .put(
                BatteryMeasurementFinishedViewModel.class,
                ((Provider) batteryMeasurementFinishedViewModelProvider))
            .put(
                HealthLogViewModel.class,
                ((Provider) healthLogViewModelProvider))
            .put(RankingViewModel.class, ((Provider) rankingViewModelProvider))
            .put(DiaryViewModel.class, ((Provider) diaryViewModelProvider))
            .put(
                HealthLogCommonViewModel.class,
                ((Provider) healthLogCommonViewModelProvider))
            .build();
    // Built on the finished ViewModel map, so it must come last. DoubleCheck makes every
    // matchmakingViewModelFactoryProvider.get() in the activity and fragment injectors return this
    // one instance.
    this.matchmakingViewModelFactoryProvider = DoubleCheck.provider(MatchmakingViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Sets App's only injected member, the activity dispatcher, and returns the same instance so
   * calls can be chained. The annotation lets callers discard that return value.
   */
  @CanIgnoreReturnValue
  private App injectApp(App instance) {
    // Each call builds a new dispatcher. Calling inject(App) twice would replace the injector with
    // a new one over the same two activity builder providers.
    App_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  /**
   * Public entry point for App. The application calls it once after building the component, and
   * activities are injected through the dispatcher it installs.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Collects the Application and creates the component. Static, so it needs no component instance;
   * build() is where the component is constructed.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * There is no setter for appModule or roomModule, so build() always finds them null the first
     * time and creates default modules.
     */
    private AppModule appModule;

    private Application application;

    private RoomModule roomModule;

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once for a null Application, so
     * the failure surfaces at the setter rather than at build().
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      // Returns this so the caller can chain builder().application(app).build().
      return this;
    }

    /**
     * Creates any missing modules, requires the Application, then constructs the component.
     * Calling build() again on the same builder reuses the module objects created by the first
     * call but produces a new component with new memoized providers.
     */
    @Override
    public AppComponent build() {
      // A null module is replaced with a default instance; a module already set is kept as is.
      if (roomModule == null) {
        this.roomModule = new RoomModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Checked after the defaults, so a missing Application still fails with an
      // IllegalStateException naming android.app.Application, even though the modules were already
      // created.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize() immediately, so all providers are wired before the
      // caller receives the component.
      return new DaggerAppComponent(this);
    }
  }

  /**
   * Inner, non-static class, so the subcomponent it builds can reach the outer component's
   * memoized ViewModel factory. The dispatcher calls seedInstance with the activity and then
   * build().
   */
  private final class AuthenticationActivitySubcomponentBuilder
      extends AuthenticationActivitySubcomponent.Builder {
    private AuthenticationActivity seedInstance;

    /**
     * Refuses to build until an activity has been seeded, so the subcomponent's seedInstance is
     * never null when navigation controllers are created from it.
     */
    @Override
    public AuthenticationActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AuthenticationActivity.class.getCanonicalName() + " must be set");
      }
      return new AuthenticationActivitySubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException. A second call simply replaces the stored activity.
     */
    @Override
    public void seedInstance(AuthenticationActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * MainActivity counterpart of the authentication builder. It has the same contract: seed the
   * activity, then build; building without a seed throws IllegalStateException.
   */
  private final class MainActivitySubcomponentBuilder
      extends MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public MainActivitySubcomponent build() {
      // Guarantees the main subcomponent always holds a MainActivity, which
      // getMainNavigationController passes to every controller it creates.
      if (seedInstance == null) {
        throw new IllegalStateException(
            MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      // Stores the activity that every MainNavigationController created in this subcomponent will
      // wrap.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-activity graph for AuthenticationActivity. Its fragment builder classes are nested inside
   * it, so fragment injection can reuse this activity for navigation controllers and the outer
   * component's ViewModel factory.
   */
  private final class AuthenticationActivitySubcomponentImpl
      implements AuthenticationActivitySubcomponent {
    /**
     * The activity this subcomponent was built for. It is set in initialize() and passed to each
     * AuthenticationNavigationController.
     */
    private AuthenticationActivity seedInstance;

    /**
     * One provider per fragment type handled in the authentication flow. Each get() returns a new
     * builder, so every fragment instance gets its own subcomponent.
     */
    private Provider<LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

    private Provider<RegistrationFragmentSubcomponent.Builder>
        registrationFragmentSubcomponentBuilderProvider;

    private Provider<ResetPasswordFragmentSubcomponent.Builder>
        resetPasswordFragmentSubcomponentBuilderProvider;

    private Provider<SummaryFragmentSubcomponent.Builder>
        summaryFragmentSubcomponentBuilderProvider;

    private Provider<BuyAdFreeFragmentSubcomponent.Builder>
        buyAdFreeFragmentSubcomponentBuilderProvider;

    /**
     * Wiring happens entirely in initialize(), so the subcomponent is fully set up before the
     * dispatcher uses it.
     */
    private AuthenticationActivitySubcomponentImpl(AuthenticationActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

  /**
   * Assigns the five fragment builder providers, then copies the seeded activity. The providers
   * are anonymous inner classes, so the builders they create are bound to this subcomponent
   * instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AuthenticationActivitySubcomponentBuilder builder) {
    this.loginFragmentSubcomponentBuilderProvider = new Provider<LoginFragmentSubcomponent.Builder>() {
      @Override
      public LoginFragmentSubcomponent.Builder get() {
        return new LoginFragmentSubcomponentBuilder();
      }
    };
    this.registrationFragmentSubcomponentBuilderProvider = new Provider<RegistrationFragmentSubcomponent.Builder>() {
      @Override
      public RegistrationFragmentSubcomponent.Builder get() {
        return new RegistrationFragmentSubcomponentBuilder();
      }
    };
    this.resetPasswordFragmentSubcomponentBuilderProvider = new Provider<ResetPasswordFragmentSubcomponent.Builder>() {
      @Override
      public ResetPasswordFragmentSubcomponent.Builder get() {
        return new ResetPasswordFragmentSubcomponentBuilder();
      }
    };
    this.summaryFragmentSubcomponentBuilderProvider = new Provider<SummaryFragmentSubcomponent.Builder>() {
      @Override
      public SummaryFragmentSubcomponent.Builder get() {
        return new SummaryFragmentSubcomponentBuilder();
      }
    };
    this.buyAdFreeFragmentSubcomponentBuilderProvider = new Provider<BuyAdFreeFragmentSubcomponent.Builder>() {
      @Override
      public BuyAdFreeFragmentSubcomponent.Builder get() {
        return new BuyAdFreeFragmentSubcomponentBuilder();
      }
    };
    // The builder's build() has already checked the seed for null, so this field is always
    // non-null.
    this.seedInstance = builder.seedInstance;
  }

    /**
     * Builds a new fragment dispatcher and a new map each time it is called;
     * injectAuthenticationActivity calls it once per activity injection.
     */
    @SuppressWarnings("cast")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Creates a new controller on every call. The activity and each of its fragments get separate
     * controller objects, all wrapping the same seeded activity.
     */
    private AuthenticationNavigationController getAuthenticationNavigationController() {
      return new AuthenticationNavigationController(seedInstance);
    }

    /**
     * Supplies the activity with a fragment dispatcher, a navigation controller and the shared
     * ViewModel factory, then returns it.
     */
    @CanIgnoreReturnValue
    private AuthenticationActivity injectAuthenticationActivity(AuthenticationActivity instance) {
      AuthenticationActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AuthenticationActivity_MembersInjector.injectNavigationController(instance, getAuthenticationNavigationController());
      // The cast adapts the memoized factory to the ViewModelProvider.Factory type the injector
      // expects. get() returns the same instance that fragments in this activity also receive.
      AuthenticationActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Called by the app-level dispatcher after it builds this subcomponent for the activity being
     * created.
     */
    @Override
    public void inject(AuthenticationActivity activity) {
      injectAuthenticationActivity(activity);
    }

  /**
   * Maps the five authentication fragment classes to their builder providers. A fragment class not
   * listed here cannot be injected through the activity's dispatcher.
   */
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // ImmutableMap.of with five pairs; a duplicated fragment class would make Guava throw
    // IllegalArgumentException when this runs.
    return ImmutableMap.<Class<? extends Fragment>, Provider<
            AndroidInjector.Factory<? extends Fragment>>>of(

            LoginFragment.class, (Provider) loginFragmentSubcomponentBuilderProvider,
            RegistrationFragment.class, (Provider) registrationFragmentSubcomponentBuilderProvider,
            ResetPasswordFragment.class, (Provider) resetPasswordFragmentSubcomponentBuilderProvider,
            SummaryFragment.class, (Provider) summaryFragmentSubcomponentBuilderProvider,
            BuyAdFreeFragment.class, (Provider) buyAdFreeFragmentSubcomponentBuilderProvider);
  }

    /**
     * Builder for the login fragment's subcomponent. The activity's dispatcher seeds it with the
     * fragment and then calls build().
     */
    private final class LoginFragmentSubcomponentBuilder
        extends LoginFragmentSubcomponent.Builder {
    private LoginFragment seedInstance;

    @Override
    public LoginFragmentSubcomponent build() {
      // Building without a seeded fragment throws IllegalStateException, as for every builder in
      // this class.
      if (seedInstance == null) {
        throw new IllegalStateException(
            LoginFragment.class.getCanonicalName() + " must be set");
      }
      return new LoginFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects LoginFragment using members reached through the enclosing activity subcomponent and
   * the outer component.
   */
  private final class LoginFragmentSubcomponentImpl
      implements LoginFragmentSubcomponent {
    private LoginFragmentSubcomponentImpl(LoginFragmentSubcomponentBuilder builder) {
    }

    /**
     * Gives the login fragment a navigation controller over the enclosing activity and the shared
     * ViewModel factory.
     */
    @CanIgnoreReturnValue
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      // getAuthenticationNavigationController belongs to the enclosing activity subcomponent, so
      // the controller wraps the AuthenticationActivity that hosts this fragment.
      LoginFragment_MembersInjector.injectNavigationController(instance, getAuthenticationNavigationController());
      LoginFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The fragment to fill arrives as the argument; the dispatcher calls this after build().
     */
    @Override
    public void inject(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }
  }

  /**
   * Builder for the registration fragment's subcomponent, with the same seed-then-build contract
   * as the login builder.
   */
  private final class RegistrationFragmentSubcomponentBuilder
      extends RegistrationFragmentSubcomponent.Builder {
    private RegistrationFragment seedInstance;

    @Override
    public RegistrationFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RegistrationFragment.class.getCanonicalName() + " must be set");
      }
      return new RegistrationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RegistrationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects RegistrationFragment with the same two members as LoginFragment: a navigation
   * controller and the ViewModel factory.
   */
  private final class RegistrationFragmentSubcomponentImpl
      implements RegistrationFragmentSubcomponent {
    private RegistrationFragmentSubcomponentImpl(RegistrationFragmentSubcomponentBuilder builder) {
    }

    /**
     * Navigation controller first, then the shared ViewModel factory.
     */
    @CanIgnoreReturnValue
    private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
      RegistrationFragment_MembersInjector.injectNavigationController(instance, getAuthenticationNavigationController());
      RegistrationFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Called by the authentication activity's dispatcher for each RegistrationFragment it handles.
     */
    @Override
    public void inject(RegistrationFragment fragment) {
      injectRegistrationFragment(fragment);
    }
  }

  /**
   * Builder for the reset-password fragment; a null seed is rejected by checkNotNull in
   * seedInstance.
   */
  private final class ResetPasswordFragmentSubcomponentBuilder
      extends ResetPasswordFragmentSubcomponent.Builder {
    private ResetPasswordFragment seedInstance;

    @Override
    public ResetPasswordFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ResetPasswordFragment.class.getCanonicalName() + " must be set");
      }
      return new ResetPasswordFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ResetPasswordFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Unlike login and registration, this subcomponent supplies only a navigation controller.
   */
  private final class ResetPasswordFragmentSubcomponentImpl
      implements ResetPasswordFragmentSubcomponent {
    private ResetPasswordFragmentSubcomponentImpl(
        ResetPasswordFragmentSubcomponentBuilder builder) {
    }

    /**
     * Only the navigation controller is set here; nothing in this method supplies a ViewModel
     * factory to ResetPasswordFragment.
     */
    @CanIgnoreReturnValue
    private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment instance) {
      ResetPasswordFragment_MembersInjector.injectNavigationController(instance, getAuthenticationNavigationController());
      return instance;
    }

    @Override
    public void inject(ResetPasswordFragment fragment) {
      injectResetPasswordFragment(fragment);
    }
  }

  /**
   * Builder for the summary fragment's subcomponent, following the same seed-then-build contract.
   */
  private final class SummaryFragmentSubcomponentBuilder
      extends SummaryFragmentSubcomponent.Builder {
    private SummaryFragment seedInstance;

    @Override
    public SummaryFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SummaryFragment.class.getCanonicalName() + " must be set");
      }
      return new SummaryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SummaryFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Like the reset-password subcomponent, this one supplies only a navigation controller.
   */
  private final class SummaryFragmentSubcomponentImpl
      implements SummaryFragmentSubcomponent {
    private SummaryFragmentSubcomponentImpl(SummaryFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the summary fragment's navigation controller, built over the enclosing
     * AuthenticationActivity.
     */
    @CanIgnoreReturnValue
    private SummaryFragment injectSummaryFragment(SummaryFragment instance) {
      SummaryFragment_MembersInjector.injectNavigationController(instance, getAuthenticationNavigationController());
      return instance;
    }

    @Override
    public void inject(SummaryFragment fragment) {
      injectSummaryFragment(fragment);
    }
  }

  /**
   * Builder for the ad-free purchase fragment's subcomponent; build() requires a seeded fragment
   * like the others.
   */
  private final class BuyAdFreeFragmentSubcomponentBuilder
      extends BuyAdFreeFragmentSubcomponent.Builder {
    private BuyAdFreeFragment seedInstance;

    @Override
    public BuyAdFreeFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BuyAdFreeFragment.class.getCanonicalName() + " must be set");
      }
      return new BuyAdFreeFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BuyAdFreeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for BuyAdFreeFragment, registered in the activity's fragment map under that
   * class.
   */
  private final class BuyAdFreeFragmentSubcomponentImpl
      implements BuyAdFreeFragmentSubcomponent {
    private BuyAdFreeFragmentSubcomponentImpl(BuyAdFreeFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(BuyAdFreeFragment fragment) {
    }
  }
  }

  /**
   * Per-activity graph for MainActivity. Its fragment builder classes are nested inside it, so
   * every fragment it injects shares this activity's instance for navigation and the outer
   * component's ViewModel factory.
   */
  private final class MainActivitySubcomponentImpl
      implements MainActivitySubcomponent {
    /**
     * The MainActivity this subcomponent was built for; every MainNavigationController created
     * here wraps it.
     */
    private MainActivity seedInstance;

    /**
     * Twenty-one fragment builder provider fields follow, one for each entry in this
     * subcomponent's fragment map. Each get() yields a new builder.
     */
    private Provider<HomeFragmentSubcomponent.Builder> homeFragmentSubcomponentBuilderProvider;

    private Provider<DocumentsFragmentSubcomponent.Builder>
        documentsFragmentSubcomponentBuilderProvider;

    private Provider<GamesFragmentSubcomponent.Builder>
        gamesFragmentSubcomponentBuilderProvider;

    private Provider<SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<HealthLogFragmentSubcomponent.Builder>
        healthLogFragmentSubcomponentBuilderProvider;

    private Provider<StartCalibrationFragmentSubcomponent.Builder>
        startCalibrationFragmentSubcomponentBuilderProvider;

    private Provider<GameWhileCalibrationFragmentSubcomponent.Builder>
        gameWhileCalibrationFragmentSubcomponentBuilderProvider;

    private Provider<GameFragmentSubcomponent.Builder> gameFragmentSubcomponentBuilderProvider;

    private Provider<DiaryFragmentSubcomponent.Builder> diaryFragmentSubcomponentBuilderProvider;

    private Provider<CalibrationFragmentSubcomponent.Builder>
        calibrationFragmentSubcomponentBuilderProvider;

    private Provider<AboutUsFragmentSubcomponent.Builder>
        aboutUsFragmentSubcomponentBuilderProvider;

    private Provider<ImprovementsFragmentSubcomponent.Builder>
        improvementsFragmentSubcomponentBuilderProvider;

    private Provider<BatteryHealthFragmentSubcomponent.Builder>
        batteryHealthFragmentSubcomponentBuilderProvider;

    private Provider<StartMeasuringFragmentSubcomponent.Builder>
        startMeasuringFragmentSubcomponentBuilderProvider;

    private Provider<MeasuringFragmentSubcomponent.Builder>
        measuringFragmentSubcomponentBuilderProvider;

    private Provider<BatteryMeasurementFinishedFragmentSubcomponent.Builder>
        batteryMeasurementFinishedFragmentSubcomponentBuilderProvider;

    private Provider<RemoveAdsFragmentSubcomponent.Builder>
        removeAdsFragmentSubcomponentBuilderProvider;

    private Provider<AchievementsFragmentSubcomponent.Builder>
        achievementsFragmentSubcomponentBuilderProvider;

    private Provider<PermissionFragmentSubcomponent.Builder>
        permissionFragmentSubcomponentBuilderProvider;

    private Provider<RankingFragmentSubcomponent.Builder>
        rankingFragmentSubcomponentBuilderProvider;

    private Provider<HealthLogCommonFragmentSubcomponent.Builder>
        healthLogCommonFragmentSubcomponentBuilderProvider;

    /**
     * All wiring is done in initialize(), before the dispatcher can ask this subcomponent to
     * inject anything.
     */
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

  /**
   * Creates one anonymous builder provider per fragment type, then copies the seeded activity.
   * Adding a fragment requires a field here, an assignment in this method and a put in the
   * fragment map.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MainActivitySubcomponentBuilder builder) {
    this.homeFragmentSubcomponentBuilderProvider = new Provider<HomeFragmentSubcomponent.Builder>() {
      @Override
      public HomeFragmentSubcomponent.Builder get() {
        return new HomeFragmentSubcomponentBuilder();
      }
    };
    this.documentsFragmentSubcomponentBuilderProvider = new Provider<DocumentsFragmentSubcomponent.Builder>() {
      @Override
      public DocumentsFragmentSubcomponent.Builder get() {
        return new DocumentsFragmentSubcomponentBuilder();
      }
    };
    this.gamesFragmentSubcomponentBuilderProvider = new Provider<GamesFragmentSubcomponent.Builder>() {
      @Override
      public GamesFragmentSubcomponent.Builder get() {
        return new GamesFragmentSubcomponentBuilder();
      }
    };
    this.settingsFragmentSubcomponentBuilderProvider = new Provider<SettingsFragmentSubcomponent.Builder>() {
      @Override
      public SettingsFragmentSubcomponent.Builder get() {
        return new SettingsFragmentSubcomponentBuilder();
      }
    };
    this.healthLogFragmentSubcomponentBuilderProvider = new Provider<HealthLogFragmentSubcomponent.Builder>() {
      @Override
      public HealthLogFragmentSubcomponent.Builder get() {
        return new HealthLogFragmentSubcomponentBuilder();
      }
    };
    this.startCalibrationFragmentSubcomponentBuilderProvider = new Provider<StartCalibrationFragmentSubcomponent.Builder>() {
      @Override
      public StartCalibrationFragmentSubcomponent.Builder get() {
        return new StartCalibrationFragmentSubcomponentBuilder();
      }
    };
    this.gameWhileCalibrationFragmentSubcomponentBuilderProvider = new Provider<GameWhileCalibrationFragmentSubcomponent.Builder>() {
      @Override
      public GameWhileCalibrationFragmentSubcomponent.Builder get() {
        return new GameWhileCalibrationFragmentSubcomponentBuilder();
      }
    };
    this.gameFragmentSubcomponentBuilderProvider = new Provider<GameFragmentSubcomponent.Builder>() {
      @Override
      public GameFragmentSubcomponent.Builder get() {
        return new GameFragmentSubcomponentBuilder();
      }
    };
    this.diaryFragmentSubcomponentBuilderProvider = new Provider<DiaryFragmentSubcomponent.Builder>() {
      @Override
      public DiaryFragmentSubcomponent.Builder get() {
        return new DiaryFragmentSubcomponentBuilder();
      }
    };
    this.calibrationFragmentSubcomponentBuilderProvider = new Provider<CalibrationFragmentSubcomponent.Builder>() {
      @Override
      public CalibrationFragmentSubcomponent.Builder get() {
        return new CalibrationFragmentSubcomponentBuilder();
      }
    };
    this.aboutUsFragmentSubcomponentBuilderProvider = new Provider<AboutUsFragmentSubcomponent.Builder>() {
      @Override
      public AboutUsFragmentSubcomponent.Builder get() {
        return new AboutUsFragmentSubcomponentBuilder();
      }
    };
    this.improvementsFragmentSubcomponentBuilderProvider = new Provider<ImprovementsFragmentSubcomponent.Builder>() {
      @Override
      public ImprovementsFragmentSubcomponent.Builder get() {
        return new ImprovementsFragmentSubcomponentBuilder();
      }
    };
    this.batteryHealthFragmentSubcomponentBuilderProvider = new Provider<BatteryHealthFragmentSubcomponent.Builder>() {
      @Override
      public BatteryHealthFragmentSubcomponent.Builder get() {
        return new BatteryHealthFragmentSubcomponentBuilder();
      }
    };
    this.startMeasuringFragmentSubcomponentBuilderProvider = new Provider<StartMeasuringFragmentSubcomponent.Builder>() {
      @Override
      public StartMeasuringFragmentSubcomponent.Builder get() {
        return new StartMeasuringFragmentSubcomponentBuilder();
      }
    };
    this.measuringFragmentSubcomponentBuilderProvider = new Provider<MeasuringFragmentSubcomponent.Builder>() {
      @Override
      public MeasuringFragmentSubcomponent.Builder get() {
        return new MeasuringFragmentSubcomponentBuilder();
      }
    };
    this.batteryMeasurementFinishedFragmentSubcomponentBuilderProvider = new Provider<BatteryMeasurementFinishedFragmentSubcomponent.Builder>() {
      @Override
      public BatteryMeasurementFinishedFragmentSubcomponent.Builder get() {
        return new BatteryMeasurementFinishedFragmentSubcomponentBuilder();
      }
    };
    this.removeAdsFragmentSubcomponentBuilderProvider = new Provider<RemoveAdsFragmentSubcomponent.Builder>() {
      @Override
      public RemoveAdsFragmentSubcomponent.Builder get() {
        return new RemoveAdsFragmentSubcomponentBuilder();
      }
    };
    this.achievementsFragmentSubcomponentBuilderProvider = new Provider<AchievementsFragmentSubcomponent.Builder>() {
      @Override
      public AchievementsFragmentSubcomponent.Builder get() {
        return new AchievementsFragmentSubcomponentBuilder();
      }
    };
    this.permissionFragmentSubcomponentBuilderProvider = new Provider<PermissionFragmentSubcomponent.Builder>() {
      @Override
      public PermissionFragmentSubcomponent.Builder get() {
        return new PermissionFragmentSubcomponentBuilder();
      }
    };
    this.rankingFragmentSubcomponentBuilderProvider = new Provider<RankingFragmentSubcomponent.Builder>() {
      @Override
      public RankingFragmentSubcomponent.Builder get() {
        return new RankingFragmentSubcomponentBuilder();
      }
    };
    this.healthLogCommonFragmentSubcomponentBuilderProvider = new Provider<HealthLogCommonFragmentSubcomponent.Builder>() {
      @Override
      public HealthLogCommonFragmentSubcomponent.Builder get() {
        return new HealthLogCommonFragmentSubcomponentBuilder();
      }
    };
    // Non-null because the builder's build() checks the seed before constructing this
    // subcomponent.
    this.seedInstance = builder.seedInstance;
  }

    /**
     * Builds a new fragment dispatcher over a newly built 21-entry map for each MainActivity
     * injection.
     */
    @SuppressWarnings("cast")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Returns a new controller on each call. MainActivity and each of its fragments get distinct
     * controller objects that all wrap the same activity.
     */
    private MainNavigationController getMainNavigationController() {
      return new MainNavigationController(seedInstance);
    }

    /**
     * Supplies MainActivity with its fragment dispatcher, its own navigation controller and the
     * shared ViewModel factory.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      // The same memoized factory instance goes to MainActivity and to all its fragments that take
      // a factory.
      MainActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Called by the app-level dispatcher once it has built this subcomponent for the MainActivity
     * being created.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

  /**
   * Uses ImmutableMap.builder rather than of(...) because 21 entries are registered. build()
   * throws IllegalArgumentException if a fragment class is put twice.
   */
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return ImmutableMap.<Class<? extends Fragment>, Provider<
            AndroidInjector.Factory<? extends Fragment>>>builder()
            .put(HomeFragment.class, (Provider) homeFragmentSubcomponentBuilderProvider)
            .put(DocumentsFragment.class, (Provider) documentsFragmentSubcomponentBuilderProvider)
            .put(GamesFragment.class, (Provider) gamesFragmentSubcomponentBuilderProvider)
            .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider)
            .put(HealthLogFragment.class, (Provider) healthLogFragmentSubcomponentBuilderProvider)
            .put(
                StartCalibrationFragment.class,
                (Provider) startCalibrationFragmentSubcomponentBuilderProvider)
            .put(
                GameWhileCalibrationFragment.class,
                (Provider) gameWhileCalibrationFragmentSubcomponentBuilderProvider)
            .put(GameFragment.class, (Provider) gameFragmentSubcomponentBuilderProvider)
            .put(DiaryFragment.class, (Provider) diaryFragmentSubcomponentBuilderProvider)
            .put(
                CalibrationFragment.class,
                (Provider) calibrationFragmentSubcomponentBuilderProvider)
            .put(AboutUsFragment.class, (Provider) aboutUsFragmentSubcomponentBuilderProvider)
            .put(
                ImprovementsFragment.class,
                (Provider) improvementsFragmentSubcomponentBuilderProvider)
            .put(
                BatteryHealthFragment.class,
                (Provider) batteryHealthFragmentSubcomponentBuilderProvider)
            .put(
                StartMeasuringFragment.class,
                (Provider) startMeasuringFragmentSubcomponentBuilderProvider)
            .put(
                MeasuringFragment.class,
                (Provider) measuringFragmentSubcomponentBuilderProvider)
            .put(
                BatteryMeasurementFinishedFragment.class,
                (Provider) batteryMeasurementFinishedFragmentSubcomponentBuilderProvider)
            .put(
                RemoveAdsFragment.class, (Provider) removeAdsFragmentSubcomponentBuilderProvider)
            .put(
                AchievementsFragment.class,
                (Provider) achievementsFragmentSubcomponentBuilderProvider)
            .put(
                PermissionFragment.class,
                (Provider) permissionFragmentSubcomponentBuilderProvider)
            .put(RankingFragment.class, (Provider) rankingFragmentSubcomponentBuilderProvider)
            .put(
                HealthLogCommonFragment.class,
                (Provider) healthLogCommonFragmentSubcomponentBuilderProvider)
            .build();
  }

    /**
     * Builder for the home fragment's subcomponent; the dispatcher seeds it with the fragment and
     * then builds it.
     */
    private final class HomeFragmentSubcomponentBuilder extends HomeFragmentSubcomponent.Builder {
    private HomeFragment seedInstance;

    @Override
    public HomeFragmentSubcomponent build() {
      // A missing seed fails with IllegalStateException naming HomeFragment.
      if (seedInstance == null) {
        throw new IllegalStateException(
            HomeFragment.class.getCanonicalName() + " must be set");
      }
      return new HomeFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects HomeFragment with the shared ViewModel factory and a navigation controller over the
   * enclosing MainActivity.
   */
  private final class HomeFragmentSubcomponentImpl
      implements HomeFragmentSubcomponent {
    private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the ViewModel factory first, then the navigation controller, and returns the same
     * fragment.
     */
    @CanIgnoreReturnValue
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      HomeFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(HomeFragment fragment) {
      injectHomeFragment(fragment);
    }
  }

  /**
   * Builder for the documents fragment's subcomponent, following the same seed-then-build
   * contract.
   */
  private final class DocumentsFragmentSubcomponentBuilder
      extends DocumentsFragmentSubcomponent.Builder {
    private DocumentsFragment seedInstance;

    @Override
    public DocumentsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            DocumentsFragment.class.getCanonicalName() + " must be set");
      }
      return new DocumentsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DocumentsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies DocumentsFragment with the ViewModel factory only.
   */
  private final class DocumentsFragmentSubcomponentImpl
      implements DocumentsFragmentSubcomponent {
    private DocumentsFragmentSubcomponentImpl(DocumentsFragmentSubcomponentBuilder builder) {
    }

    /**
     * Only the shared ViewModel factory is set; this method gives DocumentsFragment no navigation
     * controller.
     */
    @CanIgnoreReturnValue
    private DocumentsFragment injectDocumentsFragment(DocumentsFragment instance) {
      DocumentsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(DocumentsFragment fragment) {
      injectDocumentsFragment(fragment);
    }
  }

  /**
   * Builder for the games list fragment's subcomponent.
   */
  private final class GamesFragmentSubcomponentBuilder extends GamesFragmentSubcomponent.Builder {
    private GamesFragment seedInstance;

    @Override
    public GamesFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            GamesFragment.class.getCanonicalName() + " must be set");
      }
      return new GamesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GamesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects GamesFragment with a navigation controller and the shared ViewModel factory.
   */
  private final class GamesFragmentSubcomponentImpl
      implements GamesFragmentSubcomponent {
    private GamesFragmentSubcomponentImpl(GamesFragmentSubcomponentBuilder builder) {
    }

    /**
     * Navigation controller first, then the factory; both come through the enclosing subcomponent
     * and the outer component.
     */
    @CanIgnoreReturnValue
    private GamesFragment injectGamesFragment(GamesFragment instance) {
      GamesFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      GamesFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(GamesFragment fragment) {
      injectGamesFragment(fragment);
    }
  }

  /**
   * Builder for the settings fragment's subcomponent; seedInstance rejects null.
   */
  private final class SettingsFragmentSubcomponentBuilder
      extends SettingsFragmentSubcomponent.Builder {
    private SettingsFragment seedInstance;

    @Override
    public SettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects SettingsFragment with the ViewModel factory and a navigation controller.
   */
  private final class SettingsFragmentSubcomponentImpl
      implements SettingsFragmentSubcomponent {
    private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory it receives resolves SettingsViewModel through the map entry wired with four
     * repositories.
     */
    @CanIgnoreReturnValue
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      SettingsFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }
  }

  /**
   * Builder for the health log fragment's subcomponent.
   */
  private final class HealthLogFragmentSubcomponentBuilder
      extends HealthLogFragmentSubcomponent.Builder {
    private HealthLogFragment seedInstance;

    @Override
    public HealthLogFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            HealthLogFragment.class.getCanonicalName() + " must be set");
      }
      return new HealthLogFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HealthLogFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects HealthLogFragment with a navigation controller and the ViewModel factory.
   */
  private final class HealthLogFragmentSubcomponentImpl
      implements HealthLogFragmentSubcomponent {
    private HealthLogFragmentSubcomponentImpl(HealthLogFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves HealthLogViewModel, whose map entry is wired with the scores repository
     * and the REST service.
     */
    @CanIgnoreReturnValue
    private HealthLogFragment injectHealthLogFragment(HealthLogFragment instance) {
      HealthLogFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      HealthLogFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(HealthLogFragment fragment) {
      injectHealthLogFragment(fragment);
    }
  }

  /**
   * Builder for the start-calibration fragment's subcomponent.
   */
  private final class StartCalibrationFragmentSubcomponentBuilder
      extends StartCalibrationFragmentSubcomponent.Builder {
    private StartCalibrationFragment seedInstance;

    @Override
    public StartCalibrationFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            StartCalibrationFragment.class.getCanonicalName() + " must be set");
      }
      return new StartCalibrationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(StartCalibrationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects StartCalibrationFragment with a navigation controller and the ViewModel factory.
   */
  private final class StartCalibrationFragmentSubcomponentImpl
      implements StartCalibrationFragmentSubcomponent {
    private StartCalibrationFragmentSubcomponentImpl(
        StartCalibrationFragmentSubcomponentBuilder builder) {
    }

    /**
     * StartCalibrationViewModel's map entry has no dependencies, so its factory was created inline
     * when the map was built.
     */
    @CanIgnoreReturnValue
    private StartCalibrationFragment injectStartCalibrationFragment(StartCalibrationFragment instance) {
      StartCalibrationFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      StartCalibrationFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StartCalibrationFragment fragment) {
      injectStartCalibrationFragment(fragment);
    }
  }

  /**
   * Builder for the game-during-calibration fragment's subcomponent.
   */
  private final class GameWhileCalibrationFragmentSubcomponentBuilder
      extends GameWhileCalibrationFragmentSubcomponent.Builder {
    private GameWhileCalibrationFragment seedInstance;

    @Override
    public GameWhileCalibrationFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            GameWhileCalibrationFragment.class.getCanonicalName() + " must be set");
      }
      return new GameWhileCalibrationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GameWhileCalibrationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects GameWhileCalibrationFragment with the ViewModel factory and a navigation controller.
   */
  private final class GameWhileCalibrationFragmentSubcomponentImpl
      implements GameWhileCalibrationFragmentSubcomponent {
    private GameWhileCalibrationFragmentSubcomponentImpl(
        GameWhileCalibrationFragmentSubcomponentBuilder builder) {
    }

    /**
     * Sets the factory first, then a navigation controller wrapping the enclosing MainActivity.
     */
    @CanIgnoreReturnValue
    private GameWhileCalibrationFragment injectGameWhileCalibrationFragment(
        GameWhileCalibrationFragment instance) {
      GameWhileCalibrationFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      GameWhileCalibrationFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(GameWhileCalibrationFragment fragment) {
      injectGameWhileCalibrationFragment(fragment);
    }
  }

  /**
   * Builder for the single game fragment's subcomponent; it is registered under GameFragment in
   * the fragment map.
   */
  private final class GameFragmentSubcomponentBuilder extends GameFragmentSubcomponent.Builder {
    private GameFragment seedInstance;

    @Override
    public GameFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            GameFragment.class.getCanonicalName() + " must be set");
      }
      return new GameFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GameFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for GameFragment. Its inject method sets no members from this component.
   */
  private final class GameFragmentSubcomponentImpl
      implements GameFragmentSubcomponent {
    private GameFragmentSubcomponentImpl(GameFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(GameFragment fragment) {
    }
  }

  /**
   * Builder for the diary fragment's subcomponent.
   */
  private final class DiaryFragmentSubcomponentBuilder
      extends DiaryFragmentSubcomponent.Builder {
    private DiaryFragment seedInstance;

    @Override
    public DiaryFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            DiaryFragment.class.getCanonicalName() + " must be set");
      }
      return new DiaryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DiaryFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects DiaryFragment with a navigation controller and the ViewModel factory.
   */
  private final class DiaryFragmentSubcomponentImpl
      implements DiaryFragmentSubcomponent {
    private DiaryFragmentSubcomponentImpl(DiaryFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves DiaryViewModel through its map entry, which takes the recipes
     * repository.
     */
    @CanIgnoreReturnValue
    private DiaryFragment injectDiaryFragment(DiaryFragment instance) {
      DiaryFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      DiaryFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(DiaryFragment fragment) {
      injectDiaryFragment(fragment);
    }
  }

  /**
   * Builder for the calibration fragment's subcomponent.
   */
  private final class CalibrationFragmentSubcomponentBuilder
      extends CalibrationFragmentSubcomponent.Builder {
    private CalibrationFragment seedInstance;

    @Override
    public CalibrationFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CalibrationFragment.class.getCanonicalName() + " must be set");
      }
      return new CalibrationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CalibrationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects CalibrationFragment with the ViewModel factory and a navigation controller.
   */
  private final class CalibrationFragmentSubcomponentImpl
      implements CalibrationFragmentSubcomponent {
    private CalibrationFragmentSubcomponentImpl(CalibrationFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory's CalibrationViewModel entry draws on the games, recipes and devices
     * repositories.
     */
    @CanIgnoreReturnValue
    private CalibrationFragment injectCalibrationFragment(CalibrationFragment instance) {
      CalibrationFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      CalibrationFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(CalibrationFragment fragment) {
      injectCalibrationFragment(fragment);
    }
  }

  /**
   * Builder for the about-us fragment's subcomponent.
   */
  private final class AboutUsFragmentSubcomponentBuilder
      extends AboutUsFragmentSubcomponent.Builder {
    private AboutUsFragment seedInstance;

    @Override
    public AboutUsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AboutUsFragment.class.getCanonicalName() + " must be set");
      }
      return new AboutUsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AboutUsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies AboutUsFragment with the ViewModel factory only.
   */
  private final class AboutUsFragmentSubcomponentImpl
      implements AboutUsFragmentSubcomponent {
    private AboutUsFragmentSubcomponentImpl(AboutUsFragmentSubcomponentBuilder builder) {
    }

    /**
     * No navigation controller is set here, only the shared factory, which resolves
     * AboutUsViewModel from the achievements repository.
     */
    @CanIgnoreReturnValue
    private AboutUsFragment injectAboutUsFragment(AboutUsFragment instance) {
      AboutUsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(AboutUsFragment fragment) {
      injectAboutUsFragment(fragment);
    }
  }

  /**
   * Builder for the improvements fragment's subcomponent.
   */
  private final class ImprovementsFragmentSubcomponentBuilder
      extends ImprovementsFragmentSubcomponent.Builder {
    private ImprovementsFragment seedInstance;

    @Override
    public ImprovementsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ImprovementsFragment.class.getCanonicalName() + " must be set");
      }
      return new ImprovementsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ImprovementsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies ImprovementsFragment with the ViewModel factory only.
   */
  private final class ImprovementsFragmentSubcomponentImpl
      implements ImprovementsFragmentSubcomponent {
    private ImprovementsFragmentSubcomponentImpl(ImprovementsFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves ImprovementsViewModel, which is the only consumer of the positions
     * repository.
     */
    @CanIgnoreReturnValue
    private ImprovementsFragment injectImprovementsFragment(ImprovementsFragment instance) {
      ImprovementsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ImprovementsFragment fragment) {
      injectImprovementsFragment(fragment);
    }
  }

  /**
   * Builder for the battery health fragment's subcomponent.
   */
  private final class BatteryHealthFragmentSubcomponentBuilder
      extends BatteryHealthFragmentSubcomponent.Builder {
    private BatteryHealthFragment seedInstance;

    @Override
    public BatteryHealthFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BatteryHealthFragment.class.getCanonicalName() + " must be set");
      }
      return new BatteryHealthFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BatteryHealthFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects BatteryHealthFragment with a navigation controller and the ViewModel factory.
   */
  private final class BatteryHealthFragmentSubcomponentImpl
      implements BatteryHealthFragmentSubcomponent {
    private BatteryHealthFragmentSubcomponentImpl(BatteryHealthFragmentSubcomponentBuilder builder) {
    }

    /**
     * BatteryHealthViewModel's map entry takes no dependencies; the fragment still receives the
     * shared factory to request it.
     */
    @CanIgnoreReturnValue
    private BatteryHealthFragment injectBatteryHealthFragment(BatteryHealthFragment instance) {
      BatteryHealthFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      BatteryHealthFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(BatteryHealthFragment fragment) {
      injectBatteryHealthFragment(fragment);
    }
  }

  /**
   * Builder for the start-measuring fragment's subcomponent.
   */
  private final class StartMeasuringFragmentSubcomponentBuilder
      extends StartMeasuringFragmentSubcomponent.Builder {
    private StartMeasuringFragment seedInstance;

    @Override
    public StartMeasuringFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            StartMeasuringFragment.class.getCanonicalName() + " must be set");
      }
      return new StartMeasuringFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(StartMeasuringFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects StartMeasuringFragment with a navigation controller and the ViewModel factory.
   */
  private final class StartMeasuringFragmentSubcomponentImpl
      implements StartMeasuringFragmentSubcomponent {
    private StartMeasuringFragmentSubcomponentImpl(
        StartMeasuringFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves StartMeasuringViewModel, whose map entry is wired with the scores
     * repository.
     */
    @CanIgnoreReturnValue
    private StartMeasuringFragment injectStartMeasuringFragment(StartMeasuringFragment instance) {
      StartMeasuringFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      StartMeasuringFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StartMeasuringFragment fragment) {
      injectStartMeasuringFragment(fragment);
    }
  }

  /**
   * Builder for the measuring fragment's subcomponent.
   */
  private final class MeasuringFragmentSubcomponentBuilder
      extends MeasuringFragmentSubcomponent.Builder {
    private MeasuringFragment seedInstance;

    @Override
    public MeasuringFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            MeasuringFragment.class.getCanonicalName() + " must be set");
      }
      return new MeasuringFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MeasuringFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects MeasuringFragment with a navigation controller and the ViewModel factory.
   */
  private final class MeasuringFragmentSubcomponentImpl
      implements MeasuringFragmentSubcomponent {
    private MeasuringFragmentSubcomponentImpl(MeasuringFragmentSubcomponentBuilder builder) {
    }

    /**
     * MeasuringViewModel's map entry has no dependencies and was created inline in the outer
     * initialize().
     */
    @CanIgnoreReturnValue
    private MeasuringFragment injectMeasuringFragment(MeasuringFragment instance) {
      MeasuringFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      MeasuringFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(MeasuringFragment fragment) {
      injectMeasuringFragment(fragment);
    }
  }

  /**
   * Builder for the measurement-finished fragment's subcomponent.
   */
  private final class BatteryMeasurementFinishedFragmentSubcomponentBuilder
      extends BatteryMeasurementFinishedFragmentSubcomponent.Builder {
    private BatteryMeasurementFinishedFragment seedInstance;

    @Override
    public BatteryMeasurementFinishedFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BatteryMeasurementFinishedFragment.class.getCanonicalName() + " must be set");
      }
      return new BatteryMeasurementFinishedFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BatteryMeasurementFinishedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects BatteryMeasurementFinishedFragment with the ViewModel factory and a navigation
   * controller.
   */
  private final class BatteryMeasurementFinishedFragmentSubcomponentImpl
      implements BatteryMeasurementFinishedFragmentSubcomponent {
    private BatteryMeasurementFinishedFragmentSubcomponentImpl(
        BatteryMeasurementFinishedFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves BatteryMeasurementFinishedViewModel from the scores and recipes
     * repositories.
     */
    @CanIgnoreReturnValue
    private BatteryMeasurementFinishedFragment injectBatteryMeasurementFinishedFragment(
        BatteryMeasurementFinishedFragment instance) {
      BatteryMeasurementFinishedFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      BatteryMeasurementFinishedFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(BatteryMeasurementFinishedFragment fragment) {
      injectBatteryMeasurementFinishedFragment(fragment);
    }
  }

  /**
   * Builder for the remove-ads fragment's subcomponent.
   */
  private final class RemoveAdsFragmentSubcomponentBuilder
      extends RemoveAdsFragmentSubcomponent.Builder {
    private RemoveAdsFragment seedInstance;

    @Override
    public RemoveAdsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RemoveAdsFragment.class.getCanonicalName() + " must be set");
      }
      return new RemoveAdsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RemoveAdsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies RemoveAdsFragment with a navigation controller only.
   */
  private final class RemoveAdsFragmentSubcomponentImpl
      implements RemoveAdsFragmentSubcomponent {
    private RemoveAdsFragmentSubcomponentImpl(RemoveAdsFragmentSubcomponentBuilder builder) {
    }

    /**
     * Only the navigation controller is set; this method gives RemoveAdsFragment no ViewModel
     * factory.
     */
    @CanIgnoreReturnValue
    private RemoveAdsFragment injectRemoveAdsFragment(RemoveAdsFragment instance) {
      RemoveAdsFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(RemoveAdsFragment fragment) {
      injectRemoveAdsFragment(fragment);
    }
  }

  /**
   * Builder for the achievements fragment's subcomponent.
   */
  private final class AchievementsFragmentSubcomponentBuilder
      extends AchievementsFragmentSubcomponent.Builder {
    private AchievementsFragment seedInstance;

    @Override
    public AchievementsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AchievementsFragment.class.getCanonicalName() + " must be set");
      }
      return new AchievementsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AchievementsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects AchievementsFragment with a navigation controller and the ViewModel factory.
   */
  private final class AchievementsFragmentSubcomponentImpl
      implements AchievementsFragmentSubcomponent {
    private AchievementsFragmentSubcomponentImpl(AchievementsFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves AchievementsViewModel through its map entry wired to the achievements
     * repository.
     */
    @CanIgnoreReturnValue
    private AchievementsFragment injectAchievementsFragment(AchievementsFragment instance) {
      AchievementsFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      AchievementsFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(AchievementsFragment fragment) {
      injectAchievementsFragment(fragment);
    }
  }

  /**
   * Builder for the permission fragment's subcomponent.
   */
  private final class PermissionFragmentSubcomponentBuilder
      extends PermissionFragmentSubcomponent.Builder {
    private PermissionFragment seedInstance;

    @Override
    public PermissionFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PermissionFragment.class.getCanonicalName() + " must be set");
      }
      return new PermissionFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PermissionFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects PermissionFragment with the ViewModel factory and a navigation controller.
   */
  private final class PermissionFragmentSubcomponentImpl
      implements PermissionFragmentSubcomponent {
    private PermissionFragmentSubcomponentImpl(PermissionFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves PermissionViewModel, which is wired to the user repository.
     */
    @CanIgnoreReturnValue
    private PermissionFragment injectPermissionFragment(PermissionFragment instance) {
      PermissionFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      PermissionFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      return instance;
    }

    @Override
    public void inject(PermissionFragment fragment) {
      injectPermissionFragment(fragment);
    }
  }

  /**
   * Builder for the ranking fragment's subcomponent.
   */
  private final class RankingFragmentSubcomponentBuilder
      extends RankingFragmentSubcomponent.Builder {
    private RankingFragment seedInstance;

    @Override
    public RankingFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RankingFragment.class.getCanonicalName() + " must be set");
      }
      return new RankingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RankingFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects RankingFragment with a navigation controller and the ViewModel factory.
   */
  private final class RankingFragmentSubcomponentImpl
      implements RankingFragmentSubcomponent {
    private RankingFragmentSubcomponentImpl(RankingFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves RankingViewModel, the only consumer of the toplist repository.
     */
    @CanIgnoreReturnValue
    private RankingFragment injectRankingFragment(RankingFragment instance) {
      RankingFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      RankingFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(RankingFragment fragment) {
      injectRankingFragment(fragment);
    }
  }

  /**
   * Builder for the shared health log fragment's subcomponent, the last entry in the fragment map.
   */
  private final class HealthLogCommonFragmentSubcomponentBuilder
      extends HealthLogCommonFragmentSubcomponent.Builder {
    private HealthLogCommonFragment seedInstance;

    @Override
    public HealthLogCommonFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            HealthLogCommonFragment.class.getCanonicalName() + " must be set");
      }
      return new HealthLogCommonFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HealthLogCommonFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects HealthLogCommonFragment with a navigation controller and the ViewModel factory.
   */
  private final class HealthLogCommonFragmentSubcomponentImpl
      implements HealthLogCommonFragmentSubcomponent {
    private HealthLogCommonFragmentSubcomponentImpl(
        HealthLogCommonFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory resolves HealthLogCommonViewModel, whose map entry takes the scores repository
     * alone.
     */
    @CanIgnoreReturnValue
    private HealthLogCommonFragment injectHealthLogCommonFragment(
        HealthLogCommonFragment instance) {
      HealthLogCommonFragment_MembersInjector.injectNavigationController(instance, getMainNavigationController());
      HealthLogCommonFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) matchmakingViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Called by MainActivity's dispatcher for each HealthLogCommonFragment it handles, after the
     * builder has been seeded and built.
     */
    @Override
    public void inject(HealthLogCommonFragment fragment) {
      injectHealthLogCommonFragment(fragment);
    }
  }
  }
}
