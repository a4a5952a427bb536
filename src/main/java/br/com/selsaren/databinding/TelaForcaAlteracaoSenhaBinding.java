/*
 * Binds the tela_forca_alteracao_senha layout: a FrameLayout root with a RelativeLayout container,
 * three LinearLayouts, three Buttons, three EditTexts, two TextViews and one row that is wrapped
 * in a CadastroLinhaLbViewBtBinding. Both inflate overloads inflate the view unattached and pass
 * it to bind. bind resolves each id in turn, binds the nested row through that class's own bind,
 * and builds the object once every part is present. A missing id ends in a NullPointerException
 * that names it, while any failure inside the nested bind propagates out unchanged.
 */
package br.com.selsaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.selsaren.R;

public final class TelaForcaAlteracaoSenhaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  /**
   * Not looked up by id. bind sets it to the root view itself, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout telaAlteracaoSenhaBody;

  @NonNull
  public final Button telaAlteracaoSenhaBtCancelar;

  @NonNull
  public final Button telaAlteracaoSenhaBtData;

  @NonNull
  public final Button telaAlteracaoSenhaBtOk;

  @NonNull
  public final EditText telaAlteracaoSenhaEtCpf;

  @NonNull
  public final EditText telaAlteracaoSenhaEtSenha;

  @NonNull
  public final EditText telaAlteracaoSenhaEtSenhaConfirma;

  @NonNull
  public final LinearLayout telaAlteracaoSenhaFooter;

  @NonNull
  public final LinearLayout telaAlteracaoSenhaHeader;

  /**
   * Holds a binding object rather than a view. bind builds it from the view found under
   * tela_alteracao_senha_row_motorista.
   */
  @NonNull
  public final CadastroLinhaLbViewBtBinding telaAlteracaoSenhaRowMotorista;

  @NonNull
  public final TextView telaAlteracaoSenhaSubTitle;

  @NonNull
  public final TextView telaAlteracaoSenhaTitle;

  private TelaForcaAlteracaoSenhaBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull FrameLayout rootContainer,
      @NonNull LinearLayout telaAlteracaoSenhaBody, @NonNull Button telaAlteracaoSenhaBtCancelar,
      @NonNull Button telaAlteracaoSenhaBtData, @NonNull Button telaAlteracaoSenhaBtOk,
      @NonNull EditText telaAlteracaoSenhaEtCpf, @NonNull EditText telaAlteracaoSenhaEtSenha,
      @NonNull EditText telaAlteracaoSenhaEtSenhaConfirma,
      @NonNull LinearLayout telaAlteracaoSenhaFooter, @NonNull LinearLayout telaAlteracaoSenhaHeader,
      @NonNull CadastroLinhaLbViewBtBinding telaAlteracaoSenhaRowMotorista,
      @NonNull TextView telaAlteracaoSenhaSubTitle, @NonNull TextView telaAlteracaoSenhaTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rootContainer = rootContainer;
    this.telaAlteracaoSenhaBody = telaAlteracaoSenhaBody;
    this.telaAlteracaoSenhaBtCancelar = telaAlteracaoSenhaBtCancelar;
    this.telaAlteracaoSenhaBtData = telaAlteracaoSenhaBtData;
    this.telaAlteracaoSenhaBtOk = telaAlteracaoSenhaBtOk;
    this.telaAlteracaoSenhaEtCpf = telaAlteracaoSenhaEtCpf;
    this.telaAlteracaoSenhaEtSenha = telaAlteracaoSenhaEtSenha;
    this.telaAlteracaoSenhaEtSenhaConfirma = telaAlteracaoSenhaEtSenhaConfirma;
    this.telaAlteracaoSenhaFooter = telaAlteracaoSenhaFooter;
    this.telaAlteracaoSenhaHeader = telaAlteracaoSenhaHeader;
    this.telaAlteracaoSenhaRowMotorista = telaAlteracaoSenhaRowMotorista;
    this.telaAlteracaoSenhaSubTitle = telaAlteracaoSenhaSubTitle;
    this.telaAlteracaoSenhaTitle = telaAlteracaoSenhaTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelaForcaAlteracaoSenhaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelaForcaAlteracaoSenhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns this screen's root rather than parent,
    // and bind needs that root. When attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.tela_forca_alteracao_senha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelaForcaAlteracaoSenhaBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break leaves the failing id in id. If
    // tela_alteracao_senha_bt_ok and tela_alteracao_senha_title were both absent, bt_ok would be
    // reported because it is checked earlier.
    missingId: {
      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast runs right after the first lookup. A missing content_container is therefore
      // reported first, and a root that is not a FrameLayout throws ClassCastException before the
      // remaining ids are checked.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.tela_alteracao_senha_body;
      LinearLayout telaAlteracaoSenhaBody = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaBody == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_bt_cancelar;
      Button telaAlteracaoSenhaBtCancelar = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaBtCancelar == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_bt_data;
      Button telaAlteracaoSenhaBtData = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaBtData == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_bt_ok;
      Button telaAlteracaoSenhaBtOk = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaBtOk == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_et_cpf;
      EditText telaAlteracaoSenhaEtCpf = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaEtCpf == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_et_senha;
      EditText telaAlteracaoSenhaEtSenha = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaEtSenha == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_et_senha_confirma;
      EditText telaAlteracaoSenhaEtSenhaConfirma = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaEtSenhaConfirma == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_footer;
      LinearLayout telaAlteracaoSenhaFooter = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaFooter == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_header;
      LinearLayout telaAlteracaoSenhaHeader = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaHeader == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_row_motorista;
      // The row is located as a plain View, and only its presence is checked here. The nested
      // binding decides what it expects inside it.
      View telaAlteracaoSenhaRowMotorista = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaRowMotorista == null) {
        break missingId;
      }
      // The nested bind runs inside this block, but its failures are not caught by the label. Any
      // exception it throws leaves bind directly, before the sub title and title are checked.
      CadastroLinhaLbViewBtBinding binding_telaAlteracaoSenhaRowMotorista = CadastroLinhaLbViewBtBinding.bind(telaAlteracaoSenhaRowMotorista);

      id = R.id.tela_alteracao_senha_sub_title;
      TextView telaAlteracaoSenhaSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaSubTitle == null) {
        break missingId;
      }

      id = R.id.tela_alteracao_senha_title;
      TextView telaAlteracaoSenhaTitle = ViewBindings.findChildViewById(rootView, id);
      if (telaAlteracaoSenhaTitle == null) {
        break missingId;
      }

      // The constructor takes its arguments by position and has several Buttons and EditTexts of
      // the same type, so the order here must mirror the parameter list. The nested binding is
      // passed here, not the raw row view.
      return new TelaForcaAlteracaoSenhaBinding((FrameLayout) rootView, contentContainer,
          rootContainer, telaAlteracaoSenhaBody, telaAlteracaoSenhaBtCancelar,
          telaAlteracaoSenhaBtData, telaAlteracaoSenhaBtOk, telaAlteracaoSenhaEtCpf,
          telaAlteracaoSenhaEtSenha, telaAlteracaoSenhaEtSenhaConfirma, telaAlteracaoSenhaFooter,
          telaAlteracaoSenhaHeader, binding_telaAlteracaoSenhaRowMotorista,
          telaAlteracaoSenhaSubTitle, telaAlteracaoSenhaTitle);
    }
    // Reached only by break. id holds the last id assigned, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
