/*
 * Shows Document items in a list by binding each row to item_document, loading its icon and wiring
 * a click handler. When ApiConstants.getToken() passes TextUtils.isTextFieldValid, a click opens
 * the document link in the browser and unlocks an achievement on the main screen's view model.
 * Otherwise the click starts AuthenticationActivity for a result. Row diffing depends entirely on
 * Document.equals.
 */
package com.syvatia.batterycalibration.ui.main.documents;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.ActionHelper;
import com.syvatia.batterycalibration.common.helpers.ImageHelper;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.ItemDocumentBinding;
import com.syvatia.batterycalibration.models.documents.Document;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainActivityViewModel;

import java.util.Objects;

import javax.inject.Inject;

public class DocumentAdapter extends DataBoundListAdapter<Document, ItemDocumentBinding> {
  /**
   * Host activity used to open the browser and the sign-in screen, to receive the sign-in result,
   * and to scope the view model lookup.
   */
  private final MainActivity mainActivity;

  @Inject
  public DocumentAdapter(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  private void initClickListener(Context context) {
    // The handler is set on each freshly inflated binding before it is returned, so every inflated
    // row has its own listener. The clicked Document arrives as the lambda argument.
    binding.setClickListener(document -> {
      if (TextUtils.isTextFieldValid(ApiConstants.getToken())){
        ActionHelper.openUrlInBrowser(mainActivity, document.getLink());
        // The main screen's view model already exists, so no factory is needed to reach it.
        ViewModelProviders.of(mainActivity).get(MainActivityViewModel.class).unlockDownloadedDocumentAchievement();
      }
      else{
        startAuthenticationActivity();
      }
    });
  }

  /**
   * Holds only the most recently inflated row, because inflateBinding reassigns it on each call;
   * bind works on the binding passed to it, not on this field.
   */
  private ItemDocumentBinding binding;
  @Override
  protected ItemDocumentBinding inflateBinding(ViewGroup parent) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_document, parent, false);
    initClickListener(parent.getContext());
    return binding;
  }

  private void startAuthenticationActivity() {
    Intent intent = new Intent(mainActivity.getApplicationContext(), AuthenticationActivity.class);
    // Passes false under the "login clicked" key for AuthenticationActivity to read.
    intent.putExtra("login clicked", false);
    // REQUEST_LOGIN is what MainActivity sees in onActivityResult for this sign-in.
    mainActivity.startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
  }

  @Override
  protected void bind(ItemDocumentBinding binding, Document item) {
    binding.setDocument(item);
    // The icon is loaded again on every bind, so a recycled row shows the new item's icon rather
    // than the previous one.
    ImageHelper.loadImage(item.getIcon(), binding.documentIcon);
  }

  @Override
  protected boolean areItemsTheSame(final Document oldItem, final Document newItem) {
    // Identity and content checks both use Document.equals, so any field that differs makes the
    // diff treat the row as a different item.
    return oldItem.equals(newItem);
  }

  @Override
  protected boolean areContentsTheSame(final Document oldItem, final Document newItem) {
    // Same test as areItemsTheSame, done through the null-tolerant Objects.equals.
    return Objects.equals(oldItem, newItem);
  }
}
