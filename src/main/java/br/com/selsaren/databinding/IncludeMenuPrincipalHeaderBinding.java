/*
 * Binds the include_menu_principal_header layout, whose root is a RelativeLayout, to typed fields:
 * a ViewFlipper, an ImageView, two plain View lines, two LinearLayouts and nine TextViews. Both
 * inflate overloads create the view detached and send it through bind. bind is also the entry
 * point for a header view that already sits in another hierarchy. It resolves fifteen ids one
 * after another and builds the object only when all are present, so no public field is null on any
 * constructed instance.
 */
package br.com.selsaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.selsaren.R;

public final class IncludeMenuPrincipalHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewFlipper menuPrincipalAnimacao;

  @NonNull
  public final TextView menuPrincipalColetor;

  @NonNull
  public final TextView menuPrincipalDispositivo;

  @NonNull
  public final TextView menuPrincipalEmpresa;

  @NonNull
  public final TextView menuPrincipalHash;

  @NonNull
  public final ImageView menuPrincipalImg;

  /**
   * The two line fields are typed only as View, so any widget carrying these ids is accepted.
   * Every other field needs its declared class or a subclass of it, or the assignment from
   * findChildViewById in bind throws ClassCastException.
   */
  @NonNull
  public final View menuPrincipalLine;

  @NonNull
  public final View menuPrincipalLine2;

  @NonNull
  public final LinearLayout menuPrincipalStatus;

  @NonNull
  public final LinearLayout menuPrincipalStatusLabel;

  @NonNull
  public final TextView menuPrincipalStatusSincronismo;

  @NonNull
  public final TextView menuPrincipalStatusTransmissao;

  @NonNull
  public final TextView menuPrincipalTitulo;

  @NonNull
  public final TextView menuPrincipalUser;

  @NonNull
  public final TextView menuPrincipalVersao;

  private IncludeMenuPrincipalHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewFlipper menuPrincipalAnimacao, @NonNull TextView menuPrincipalColetor,
      @NonNull TextView menuPrincipalDispositivo, @NonNull TextView menuPrincipalEmpresa,
      @NonNull TextView menuPrincipalHash, @NonNull ImageView menuPrincipalImg,
      @NonNull View menuPrincipalLine, @NonNull View menuPrincipalLine2,
      @NonNull LinearLayout menuPrincipalStatus, @NonNull LinearLayout menuPrincipalStatusLabel,
      @NonNull TextView menuPrincipalStatusSincronismo,
      @NonNull TextView menuPrincipalStatusTransmissao, @NonNull TextView menuPrincipalTitulo,
      @NonNull TextView menuPrincipalUser, @NonNull TextView menuPrincipalVersao) {
    this.rootView = rootView;
    this.menuPrincipalAnimacao = menuPrincipalAnimacao;
    this.menuPrincipalColetor = menuPrincipalColetor;
    this.menuPrincipalDispositivo = menuPrincipalDispositivo;
    this.menuPrincipalEmpresa = menuPrincipalEmpresa;
    this.menuPrincipalHash = menuPrincipalHash;
    this.menuPrincipalImg = menuPrincipalImg;
    this.menuPrincipalLine = menuPrincipalLine;
    this.menuPrincipalLine2 = menuPrincipalLine2;
    this.menuPrincipalStatus = menuPrincipalStatus;
    this.menuPrincipalStatusLabel = menuPrincipalStatusLabel;
    this.menuPrincipalStatusSincronismo = menuPrincipalStatusSincronismo;
    this.menuPrincipalStatusTransmissao = menuPrincipalStatusTransmissao;
    this.menuPrincipalTitulo = menuPrincipalTitulo;
    this.menuPrincipalUser = menuPrincipalUser;
    this.menuPrincipalVersao = menuPrincipalVersao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMenuPrincipalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the resulting root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMenuPrincipalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the header root itself rather than the
    // parent, and bind needs the header root. parent still provides layout params. Attachment
    // happens afterwards and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_menu_principal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMenuPrincipalHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit, with id already set to the id
    // it searched for. Order matters only for reporting: if menu_principal_coletor and
    // menu_principal_versao were both absent, the exception would cite menu_principal_coletor
    // because its check runs first.
    missingId: {
      id = R.id.menu_principal_animacao;
      ViewFlipper menuPrincipalAnimacao = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalAnimacao == null) {
        break missingId;
      }

      id = R.id.menu_principal_coletor;
      TextView menuPrincipalColetor = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalColetor == null) {
        break missingId;
      }

      id = R.id.menu_principal_dispositivo;
      TextView menuPrincipalDispositivo = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalDispositivo == null) {
        break missingId;
      }

      id = R.id.menu_principal_empresa;
      TextView menuPrincipalEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalEmpresa == null) {
        break missingId;
      }

      id = R.id.menu_principal_hash;
      TextView menuPrincipalHash = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalHash == null) {
        break missingId;
      }

      id = R.id.menu_principal_img;
      ImageView menuPrincipalImg = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalImg == null) {
        break missingId;
      }

      id = R.id.menu_principal_line;
      View menuPrincipalLine = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalLine == null) {
        break missingId;
      }

      id = R.id.menu_principal_line_2;
      View menuPrincipalLine2 = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalLine2 == null) {
        break missingId;
      }

      id = R.id.menu_principal_status;
      LinearLayout menuPrincipalStatus = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalStatus == null) {
        break missingId;
      }

      id = R.id.menu_principal_status_label;
      LinearLayout menuPrincipalStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalStatusLabel == null) {
        break missingId;
      }

      id = R.id.menu_principal_status_sincronismo;
      TextView menuPrincipalStatusSincronismo = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalStatusSincronismo == null) {
        break missingId;
      }

      id = R.id.menu_principal_status_transmissao;
      TextView menuPrincipalStatusTransmissao = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalStatusTransmissao == null) {
        break missingId;
      }

      id = R.id.menu_principal_titulo;
      TextView menuPrincipalTitulo = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalTitulo == null) {
        break missingId;
      }

      id = R.id.menu_principal_user;
      TextView menuPrincipalUser = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalUser == null) {
        break missingId;
      }

      id = R.id.menu_principal_versao;
      TextView menuPrincipalVersao = ViewBindings.findChildViewById(rootView, id);
      if (menuPrincipalVersao == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The constructor takes its arguments by
      // position and has many TextView parameters of the same type, so the order here must match
      // the parameter list. A swap would still compile and would bind the wrong views.
      return new IncludeMenuPrincipalHeaderBinding((RelativeLayout) rootView, menuPrincipalAnimacao,
          menuPrincipalColetor, menuPrincipalDispositivo, menuPrincipalEmpresa, menuPrincipalHash,
          menuPrincipalImg, menuPrincipalLine, menuPrincipalLine2, menuPrincipalStatus,
          menuPrincipalStatusLabel, menuPrincipalStatusSincronismo, menuPrincipalStatusTransmissao,
          menuPrincipalTitulo, menuPrincipalUser, menuPrincipalVersao);
    }
    // The resource name, in package:type/entry form, is resolved only on this failure path, so a
    // successful bind never pays for the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
