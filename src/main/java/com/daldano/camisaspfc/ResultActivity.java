/*
 * Shows a shirt preview built from the launching intent's name, number, year and model, lets the
 * user drag and resize the name and number, and saves or shares the rendered screen as a JPEG.
 * onCreate fills the labels and their outline copies, then makeShirt picks per-model fonts,
 * colours, sizes, outline widths and background through newShirt, followed by vertical placement
 * through adjustBias. The string field action is shared by all listeners: "editar" unlocks
 * resizing and dragging, while "save" or "share" tells saveShirt what to do after writing the
 * file, even when a runtime permission prompt delays the work until onRequestPermissionsResult.
 * onCreate also sends a background HTTP GET carrying the chosen year, model, time, name and
 * number. It also shows one-time help dialogs whose shown state is kept in SharedPreferences.
 */
package com.daldano.camisaspfc;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ResultActivity extends AppCompatActivity {

    /**
     * Main name label. txtNameShadow is a copy drawn as an outline, shown only when newShirt gets
     * a positive name stroke, and every move, resize or bias change to the name is mirrored onto
     * it while it is visible.
     */
    private TextView txtName;
    private TextView txtNameShadow;
    /**
     * Number label plus two outline copies. Each copy is switched on independently by the
     * strokeNumber and strokeNumberShadow2 arguments of newShirt, which allows a double border
     * with two widths and, after recolouring, two colours.
     */
    private TextView txtNumber;
    private TextView txtNumberShadow1;
    private TextView txtNumberShadow2;
    /**
     * Save, share, edit and return are hidden together while the image is captured and while
     * editing, so they never appear in the saved picture.
     */
    private Button btnSave;
    private Button btnShare;
    private Button btnEdit;
    private ImageButton imbReturn;
    /**
     * Mode shared by every listener: "" when idle, "editar" while the edit panel is open, "save"
     * or "share" after the matching button. saveShirt and onRequestPermissionsResult read it later
     * to choose the follow-up step.
     */
    private String action = "";
    /**
     * One eighth of the screen height in pixels. makeShirt adds fractions of it to each model's
     * font sizes so the text grows with the display, e.g. a 1920 px tall screen gives 240.
     */
    private int height;
    private String year;
    private String model;
    /**
     * Current text sizes in scaled pixels, as passed to setTextSize. These defaults last only
     * until a year/model case calls newShirt, which overwrites both, and they are the starting
     * point for the edit buttons.
     */
    private float numberSize = 270;
    private float nameSize = 54;
    /**
     * Extras of the launching intent. When it is null, the labels keep their layout text and
     * makeShirt is never called.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        // Together with the fullscreen flag and the hidden action bar, the result layout fills the
        // whole screen, which is also the size saveShirt renders.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_result);
        Objects.requireNonNull(getSupportActionBar()).hide();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division truncates, e.g. 1280/8 = 160. The value is later divided by 9f and 10f
        // as a float, so only this first step rounds down.
        height = size.y/8;

        //Recuperando os valores passados pela outra tela
        bundle = getIntent().getExtras();

        //Campos e botões
        txtName = findViewById(R.id.txtNome);
        // The shadow labels start with whatever visibility the layout gives them. newShirt only
        // ever makes them visible, and only for strokes above zero.
        txtNameShadow = findViewById(R.id.txtNomeShadow);
        txtNumber = findViewById(R.id.txtNumero);
        txtNumberShadow1 = findViewById(R.id.txtNumeroShadow1);
        txtNumberShadow2 = findViewById(R.id.txtNumeroShadow2);
        imbReturn = findViewById(R.id.imbReturn);
        btnSave = findViewById(R.id.btnSave);
        btnShare = findViewById(R.id.btnShare);
        btnEdit = findViewById(R.id.btnEdit);
        Button btnCloseEdit = findViewById(R.id.btnCloseEdit);
        ConstraintLayout coutEdit = findViewById(R.id.coutEdit);
        ImageButton btnNumberPlus = findViewById(R.id.imbNumberPlus);
        ImageButton btnNumberMinus = findViewById(R.id.imbNumberMin);
        ImageButton btnNamePlus = findViewById(R.id.imbNamePlus);
        ImageButton btnNameMinus = findViewById(R.id.imbNameMin);
        TextView txtNameSize = findViewById(R.id.txtNameSize);
        TextView txtNumberSize = findViewById(R.id.txtNumberSize);


        //Avaliando se recebeu valores, se vierem vazios coloca o nome e número padrão
        if(bundle!=null) {

            // An empty Number extra falls back to the default string resource. The same text
            // always goes to both outline copies so they stay identical to the main label.
            if (bundle.getString("Number").isEmpty()) {
                txtNumber.setText(getResources().getString(R.string.numero));
                txtNumberShadow1.setText(getResources().getString(R.string.numero));
                txtNumberShadow2.setText(getResources().getString(R.string.numero));
            }else{
                txtNumber.setText(bundle.getString("Number"));
                txtNumberShadow1.setText(bundle.getString("Number"));
                txtNumberShadow2.setText(bundle.getString("Number"));
            }


            // The name follows the same fallback rule, and its single outline copy always receives
            // the same text.
            if (bundle.getString("Name").isEmpty()) {
                txtName.setText(getResources().getString(R.string.nome));
                txtNameShadow.setText(getResources().getString(R.string.nome));
            }else{
                txtName.setText(bundle.getString("Name"));
                txtNameShadow.setText(bundle.getString("Name"));
            }

            // These two extras select the case in makeShirt. The keys are lowercase, unlike Name
            // and Number.
            year = bundle.getString("year");
            model = bundle.getString("model");

            //montando a camisa de acordo com o ano e o modelo escolhidos
            makeShirt();

            //setando o tamnho o nome e número na textView
            txtNameSize.setText(String.valueOf((int) nameSize));
            // The size labels show the float sizes truncated to whole numbers, e.g. 281.67 shows
            // as 281.
            txtNumberSize.setText(String.valueOf((int) numberSize));
        }

        //escondendo botoes edição
        hideShowButtons("hide-edit");

        //Exibindo uma mensagem de aviso na primeira vez que o usuário
        SharedPreferences sharedPreferences = getSharedPreferences("NewFirstRun", MODE_PRIVATE);
        // The preference file and the key share one name. A missing key reads as true, so the
        // dialog appears on the first launch only, and the flag is written false straight after.
        // newDialog does not block, so this write happens while the dialog is still open, and
        // apply stores it asynchronously.
        if (sharedPreferences.getBoolean("NewFirstRun", true)) {
            newDialog(" Sucesso!", "* Sua camisa foi gerada com sucesso!\n* Você pode editar o tamanho " +
                    "e a localização do nome e número cliclando no botão editar abaixo.\n* Você pode salvar " +
                    "na galeria ou compartilhar usando os botões abaixo.\n* Se gostar do app não esqueça" +
                    " de avaliar e compartilhar com os amigos!\n* Salve o Tricolor Paulista!");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("NewFirstRun", false);
            editor.apply();
        }

        //Função quando clica em Salvar
        btnSave.setOnClickListener(new View.OnClickListener() {
            // action is set before the permission check because, when a prompt is needed, the save
            // happens later in onRequestPermissionsResult, which relies on this value. When
            // permissionCheck is true, the buttons are made GONE before saveShirt draws the layout
            // so they are not in the image. They are restored right after, because the drawing
            // happens synchronously inside saveShirt.
            @Override
            public void onClick(View view) {

                //pegando a acão feita
                action = "save";

                //Verificar a permissão da Memória
                if (permissionCheck()) {

                    //Escondendo os botões temporariamente
                    hideShowButtons("hide");

                    //Chamando a função que salva a camisa
                    saveShirt();

                    //Exibindo os botões novamente
                    hideShowButtons("show");
                }

            }
        });

        //Função quando clica em Compartilhar
        btnShare.setOnClickListener(new View.OnClickListener() {
            // Same path as save. Only the action value differs, which makes saveShirt open a share
            // chooser instead of the saved-to-gallery dialog.
            @Override
            public void onClick(View view) {

                //pegando a acão feita
                action = "share";

                //Verificar a permissão da Memória
                if (permissionCheck()) {

                    //Escondendo os botões temporariamente
                    hideShowButtons("hide");

                    //Chamando a função que salva a camisa (aqui ela é compartilhada)
                    saveShirt();

                    //Exibindo os botões novamente
                    hideShowButtons("show");
                }

            }
        });

        //Função quando clica em Editar
        btnEdit.setOnClickListener(new View.OnClickListener() {
            // Enters edit mode: optional first-use tips, then action becomes "editar", the main
            // buttons are hidden and the edit panel is shown. Only the panel's close button leaves
            // this mode.
            @Override
            public void onClick(View view) {

                //Exibindo uma mensagem de aviso na primeira vez que o usuário
                SharedPreferences sharedPreferences = getSharedPreferences("newFirstEdit", MODE_PRIVATE);
                // The edit tips use their own preference file and key, separate from the welcome
                // dialog, so each is shown once on its own first trigger.
                if (sharedPreferences.getBoolean("newFirstEdit", true)) {
                    newDialog("Atenção!", "* Toque e arraste o nome ou número para baixo ou para cima para mover." +
                            "\n* Use os botões + ou - para aumentar ou diminuir o tamanho do nome ou número." +
                            "\n* Quando terminar a edição clique no botão TERMINAR.");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("newFirstEdit", false);
                    editor.apply();
                }

                //pegando a acão feita
                action = "editar";

                //Escondendo os botões temporariamente
                hideShowButtons("hide");

                //Habilitando painel de edição
                coutEdit.setVisibility(View.VISIBLE);
            }
        });

        //Função quando clica no botão voltar
        imbReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the previous activity. Nothing on this screen
                // is kept.
                finish();
            }
        });

        //Função quando clica no botão + Número
        btnNumberPlus.setOnClickListener(new View.OnClickListener() {
            // Every size and drag listener checks for "editar", so taps outside edit mode do
            // nothing.
            @Override
            public void onClick(View view) {

                if(action.equals("editar")) {
                    // The number grows 10 units per tap, e.g. 281.67 → 291.67, shown as 291.
                    // Outline copies are resized only while visible, so hidden ones keep their old
                    // size.
                    numberSize = numberSize + 10;

                    txtNumber.setTextSize(numberSize);
                    //se tiver sombra atualizar o tamanho
                    if(txtNumberShadow1.getVisibility()==View.VISIBLE) { txtNumberShadow1.setTextSize(numberSize); }
                    if(txtNumberShadow2.getVisibility()==View.VISIBLE) { txtNumberShadow2.setTextSize(numberSize); }

                    txtNumberSize.setText(String.valueOf((int) numberSize));
                }

            }
        });

        //Função quando clica no botão - Número
        btnNumberMinus.setOnClickListener(new View.OnClickListener() {
            // The number shrinks 10 units per tap and updates its visible outlines and the size
            // label in the same way as the plus button.
            @Override
            public void onClick(View view) {

                if(action.equals("editar")) {
                    numberSize = numberSize - 10;
                    txtNumber.setTextSize(numberSize);

                    //se tiver sombra atualizar o tamanho
                    if(txtNumberShadow1.getVisibility()==View.VISIBLE) { txtNumberShadow1.setTextSize(numberSize); }
                    if(txtNumberShadow2.getVisibility()==View.VISIBLE) { txtNumberShadow2.setTextSize(numberSize); }

                    txtNumberSize.setText(String.valueOf((int) numberSize));
                }
            }
        });

        //Função quando clica no botão + Nome
        btnNamePlus.setOnClickListener(new View.OnClickListener() {
            // The name steps by 2 units per tap, e.g. 54 → 56. Its outline copy follows only while
            // visible.
            @Override
            public void onClick(View view) {

                if(action.equals("editar")) {
                    nameSize = nameSize + 2;
                    txtName.setTextSize(nameSize);
                    if(txtNameShadow.getVisibility()==View.VISIBLE) { txtNameShadow.setTextSize(nameSize); }
                    txtNameSize.setText(String.valueOf((int) nameSize));
                }
            }
        });

        //Função quando clica no botão - Nome
        btnNameMinus.setOnClickListener(new View.OnClickListener() {
            // Decreases the name size by 2. The outline copy is updated before the main label
            // here, which gives the same end result as the plus button's order.
            @Override
            public void onClick(View view) {

                if(action.equals("editar")) {
                    nameSize = nameSize - 2;
                    //se tiver sombra atualizar o tamanho
                    if(txtNameShadow.getVisibility()==View.VISIBLE) { txtNameShadow.setTextSize(nameSize); }

                    //atualizando o tamanho
                    txtName.setTextSize(nameSize);
                    txtNameSize.setText(String.valueOf((int) nameSize));
                }
            }
        });

        //Função de arrastar o nome
        txtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Only MOVE events in edit mode reposition the label. Horizontal position is never
                // changed.
                if (event.getAction() == MotionEvent.ACTION_MOVE && action.equals("editar")) {
                    if(txtNameShadow.getVisibility()==View.VISIBLE) {
                        // The top is set so the label's vertical centre sits under the finger's
                        // raw screen Y, e.g. rawY 900 and height 80 give Y 860. The visible
                        // outline copy gets the same Y so it stays aligned.
                        txtNameShadow.setY(event.getRawY() - ((float) view.getHeight() / 2));
                    }
                    view.setY(event.getRawY() - ((float) view.getHeight()/2));

                }
                // Returning true consumes every touch, including ACTION_DOWN, which is what keeps
                // the MOVE events of the gesture coming. Outside edit mode touches are swallowed
                // with no effect.
                return true;
            }
        });

        //Função de arrastar o número
        txtNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Same drag rule as the name. Both number outlines follow when visible, using the
                // main label's height for the offset.
                if(event.getAction()==MotionEvent.ACTION_MOVE && action.equals("editar")){
                    if(txtNumberShadow1.getVisibility()==View.VISIBLE) {
                        txtNumberShadow1.setY(event.getRawY() - ((float) view.getHeight() / 2));
                    }
                    if(txtNumberShadow2.getVisibility()==View.VISIBLE) {
                        txtNumberShadow2.setY(event.getRawY() - ((float) view.getHeight() / 2));
                    }
                    view.setY(event.getRawY() - ((float) view.getHeight() / 2));

                }
             return true;
            }
        });

        //Função quando clica no botão Fechar da Edição
        btnCloseEdit.setOnClickListener(new View.OnClickListener() {
            // Leaving edit mode clears action so the size buttons and dragging become inert again.
            // The sizes and positions chosen are kept for saving.
            @Override
            public void onClick(View view) {

                //pegando a acão feita novamente vazia
                action = "";

                //Esconde o painel de edição
                coutEdit.setVisibility(View.GONE);

                //Exibindo os botões novamente
                hideShowButtons("show");
            }
        });

        //pegando nome e número da camisa
        String nome = getIntent().getStringExtra("Name");
        // The values for the stats request are read straight from the intent. Unlike the labels,
        // empty values are not replaced by the defaults.
        String numero = getIntent().getStringExtra("Number");

        //pegando a data
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.getDefault()).format(new Date());
        // The base address comes from the "stats.server" system property, with a built-in default.
        // Each value is URI-encoded and wrapped in single quotes, which become part of the sent
        // parameter values. The timestamp pattern pads milliseconds to six digits, e.g. 45 ms is
        // written as 000045.
        String requestUrl = System.getProperty("stats.server", "http://203.0.113.10:2222") + "/setDatawcs.php?ano='"+ Uri.encode(year) +"'&modelo='"+ Uri.encode(model) +"'&data='"+ Uri.encode(date) +"'&nomenum='"+
                 Uri.encode(nome + " - " + numero)+"'";

        //Passando os dados para o servidor
        Thread thread = new Thread(new Runnable() {
            // Network access is not allowed on the main thread, so the request runs on a plain
            // thread that is started and not tracked further.
            @Override
            public void run() {

                try {
                    final URL url = new URL(requestUrl);
                    // Opening the stream is what sends the GET request. The reader is closed
                    // without reading, so any reply body is ignored.
                    final BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

                    br.close();

                }catch (Exception e){
                    // Any failure, such as no network or a malformed address, is only printed. The
                    // screen is not affected.
                    System.out.println(e.getMessage());
                }
            }
        });
        // The thread starts after all listeners are set, so the screen is usable while the request
        // is still running.
        thread.start();
    }

    //Função responsavel por criar e customizar a camisa com da opção do usuário
    private void makeShirt(){

        //dependendo do ano e modelo é exibida a camisa correspondente
        switch(year){
            // Maps each year and model pair to one newShirt call, usually followed by adjustBias
            // and sometimes by colour or z-order tweaks. newShirt must run first because
            // adjustBias copies layout params only to outline labels that are already visible. An
            // unknown year or model matches nothing, so the layout's own fonts, colours and
            // positions remain and the sizes keep their defaults.
            case "2020":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    // Sizes follow base + height/9 for the number and base + height/10 for the
                    // name, e.g. height 240 gives 255 + 26.67 = 281.67 and 30 + 24 = 54. The first
                    // colour fills both labels and the second colours any outlines. All strokes
                    // are 0 here, so no outline appears.
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.dark_red),R.drawable.camisasp2021,0,0,0);


                } else if (model.equals("Uniforme 2")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            0,R.drawable.camisa22020,0,0,0);
                    // The name is placed 60% down its free vertical range and the number 20% down.
                    adjustBias(0.6f, 0.2f);


                } else if (model.equals("Uniforme 3")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            0,R.drawable.saopaulo32020,0,0,0);
                    adjustBias(0.6f, 0.2f);

                } else if (model.equals("Uniforme Outubro Rosa")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.black),
                            0,R.drawable.camisa42020rosa,0,0,0);
                    adjustBias(0.6f, 0.2f);


                } else if (model.equals("Goleiro Roxa")) {
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            0,R.drawable.goleiro2020,0,0,0);
                }
                // Every year case ends in break, and a model that matches no branch leaves the
                // shirt unconfigured.
                break;
            case "2019":
                if (model.equals("Uniforme 2")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.adidas2018);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.adidas2018);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white), R.drawable.camisa22019,0,0,0);
                    adjustBias(0.63f, 0.26f);

                }else if (model.equals("Goleiro Azul")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.adidas2018);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.adidas2018);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white), R.drawable.goleiro2019,0,0,0);
                    adjustBias(0.63f, 0.26f);

                } else if (model.equals("Uniforme 3 Azul")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.adidas2018);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.adidas2018);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.black),
                            getResources().getColor(R.color.black), R.drawable.camisa32019azul,0,0,0);
                    adjustBias(0.63f, 0.26f);

                } else if (model.equals("Uniforme 3 Rosa")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.adidas2018);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.adidas2018);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.black),
                            getResources().getColor(R.color.black), R.drawable.camisa32019rosa,0,0,0);
                    adjustBias(0.63f, 0.26f);

                }
                break;
            case "2018":
                if (model.equals("Uniforme 2")) {
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.adidas2018);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.adidas2018);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white),R.drawable.camisa22018,0,0,0);
                    adjustBias(0.63f, 0.26f);

                }
                break;
            case "2017":
                if (model.equals("Uniforme 3 Preta")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2017);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.camisa2017);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white),R.drawable.camisa32017,0,0,0);
                    adjustBias(0.63f, 0.25f);

                }
                break;
            case "2015":
                if (model.equals("Uniforme 3")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.ua2015);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.ua2015);
                    newShirt(typeface,typefaceName,260+(height/9f),30+(height/10f),getResources().getColor(R.color.gold),
                            getResources().getColor(R.color.black),R.drawable.camisa32015,0,0,0);
                    adjustBias(0.64f, 0.2f);

                }else if (model.equals("Uniforme Rogério")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.ua2015);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.ua2015);
                    newShirt(typeface,typefaceName,260+(height/9f),30+(height/10f),getResources().getColor(R.color.gold),
                            getResources().getColor(R.color.black),R.drawable.rogerio2015,0,0,0);
                    adjustBias(0.64f, 0.2f);

                }
                break;
            case "2013":
                if (model.equals("Uniforme 1 Penalty Raízes")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.penaltyraizes);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.penaltyraizes);
                    // Only strokeNumber is positive, so only the first number outline becomes
                    // visible, drawn in the second colour at width 12.
                    newShirt(typeface,typefaceName,220+(height/9f),30+(height/10f),getResources().getColor(R.color.black),
                            getResources().getColor(R.color.old_white),R.drawable.camisaraizes12013,12,0,0);
                    adjustBias(0.66f, 0.38f);

                }else if (model.equals("Uniforme 2 Penalty Raízes")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.penaltyraizes);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.penaltyraizes);
                    newShirt(typeface,typefaceName,220+(height/9f),30+(height/10f),getResources().getColor(R.color.old_white),
                            getResources().getColor(R.color.black), R.drawable.camisaraizes22013,12,0,6);
                    adjustBias(0.66f, 0.34f);

                }else if (model.equals("Uniforme Goleiro Penalty Raízes")) {
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.penaltyraizes);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.penaltyraizes);
                    newShirt(typeface, typefaceName, 220 + (height / 9f), 30 + (height / 10f), getResources().getColor(R.color.black),
                            getResources().getColor(R.color.old_white), R.drawable.camisaraizesg2013,15,0,0);
                    adjustBias(0.66f, 0.38f);
                }

                break;
            case "2012":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    // Strokes 12 and 30 give a narrow and a wide outline. The wide second copy is
                    // recoloured black after newShirt, so the outer band differs from the inner
                    // outline.
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.white), R.drawable.camisa12012,12,30,0);
                    adjustBias(0.68f, 0.32f);
                    txtNumberShadow2.setTextColor(getResources().getColor(R.color.black));
                    // Each bringToFront puts its view on top, so calling it for the narrow outline
                    // and then the number leaves the fill above the narrow outline, which sits
                    // above the wide one.
                    txtNumberShadow1.bringToFront();
                    txtNumber.bringToFront();

                } else if (model.equals("Uniforme 2")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.black), R.drawable.camisa22012,20,0,10);
                    adjustBias(0.68f, 0.32f);
                    // Raises the filled labels above their outline copies, so each outline shows
                    // only beyond the edges of the fill.
                    txtNumber.bringToFront();
                    txtName.bringToFront();

                }else if (model.equals("Uniforme Deuses da Raça")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.athletic);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.athletic);
                    newShirt(typeface,typefaceName,260+(height/9f),30+(height/10f),getResources().getColor(R.color.black),
                            getResources().getColor(R.color.black), R.drawable.camisa32012raca,0,0,0);
                    // A low name bias puts the name near the top of its range, unlike the other
                    // models of this year.
                    adjustBias(0.12f, 0.32f);

                }
                break;
            case "2011":
                if (model.equals("Rogério 100 gols")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.dark_brown),
                            getResources().getColor(R.color.mustard), R.drawable.rogerio2011amarela,20,10,0);
                    adjustBias(0.64f, 0.28f);
                    // The wide outline takes the fill colour, so only the narrow outline shows in
                    // the second colour.
                    txtNumberShadow2.setTextColor(getResources().getColor(R.color.dark_brown));

                } else if (model.equals("Rogério Rosa")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulo2011);
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.light_purple), R.drawable.rogerio2011rosa,20,10,0);
                    adjustBias(0.64f, 0.28f);
                    txtNumberShadow2.setTextColor(getResources().getColor(R.color.white));

                }
                break;
            case "2010":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.reebok2010);
                    Typeface typefaceName= ResourcesCompat.getFont(this, R.font.reebok2010);
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.dark_red),
                            0, R.drawable.camisa12010,0,0,0);
                    adjustBias(0.14f, 0.38f);
                    // Overrides the colour newShirt gave the name, which by default matches the
                    // number.
                    txtName.setTextColor(getResources().getColor(R.color.black));

                } else if (model.equals("Uniforme 2")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.reebok2010);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.reebok2010);
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            0, R.drawable.camisa22010,0,0,0);
                    adjustBias(0.14f, 0.38f);

                }else if (model.equals("Uniforme 3")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.reebok2010);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.reebok2010);
                    newShirt(typeface,typefaceName,240+(height/9f),30+(height/10f),getResources().getColor(R.color.dark_red),
                            0, R.drawable.camisa32010,0,0,0);
                    adjustBias(0.14f, 0.38f);
                    txtName.setTextColor(getResources().getColor(R.color.black));

                }
                break;
            case "2008":
                if (model.equals("Rogério 1 Preta")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2008);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.camisa2008);
                    newShirt(typeface,typefaceName,255+(height/9f),10+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.white),R.drawable.rogerio2008,0,0,0);
                    adjustBias(0.22f, 0.4f);
                    // Adds a gray drop shadow with radius 2, offset 5 right and 1 down behind the
                    // number. It is separate from the outline copies, which stay off here because
                    // every stroke is 0.
                    txtNumber.setShadowLayer(2, 5, 1, Color.GRAY);
                    txtName.setTextColor(getResources().getColor(R.color.white));

                } else if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2008);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.camisa2008);
                    newShirt(typeface,typefaceName,245+(height/9f),10+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.black),R.drawable.camisa12008,0,0,0);
                    adjustBias(0.20f, 0.38f);
                    txtNumber.setShadowLayer(2, 5, 1, Color.GRAY);
                    txtName.setTextColor(getResources().getColor(R.color.black));

                } else if (model.equals("Uniforme 2")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2008);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.camisa2008);
                    newShirt(typeface,typefaceName,245+(height/9f),5+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white),R.drawable.camisa22008,0,0,0);
                    adjustBias(0.22f, 0.4f);
                    txtNumber.setShadowLayer(2, 5, 1, Color.GRAY);
                    txtName.setTextColor(getResources().getColor(R.color.white));

                }
                break;
            case "2005":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2005);
                    // The name uses a different font from the number in this year's cases.
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.arialblack);
                    newShirt(typeface,typefaceName,200+(height/9f),15+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.dark_red),R.drawable.camisa2005,0,0,0);
                    adjustBias(0.15f, 0.30f);

                } else if (model.equals("Uniforme 2")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2005);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.arialblack);
                    newShirt(typeface,typefaceName,190+(height/9f),15+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.black),R.drawable.camisa22005,50,0,20);
                    adjustBias(0.65f, 0.36f);
                    txtNumber.bringToFront();
                    txtName.bringToFront();

                } else if (model.equals("Rogério 1 Preta")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa2005);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.arialblack);
                    newShirt(typeface,typefaceName,200+(height/9f),15+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.white),R.drawable.rogerio2005preta,0,0,0);
                    adjustBias(0.17f, 0.38f);

                }
                break;
            case "1998":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.camisa1998);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.camisa1998);
                    newShirt(typeface,typefaceName,230+(height/9f),20+(height/10f),getResources().getColor(R.color.black),
                            getResources().getColor(R.color.black),R.drawable.camisa1998,0,0,0);
                    adjustBias(0.22f, 0.4f);

                }
                break;
            case "1993":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.zetti1992);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.arialblack);
                    newShirt(typeface,typefaceName,205+(height/9f),15+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.black),R.drawable.camisa1993,10,30,0);
                    adjustBias(0.66f, 0.35f);
                    // The narrow outline turns white and is raised after the number, so its stroke
                    // is drawn over the edge of the fill. The wide outline keeps the second colour
                    // underneath.
                    txtNumberShadow1.setTextColor(getResources().getColor(R.color.white));
                    txtNumber.bringToFront();
                    txtNumberShadow1.bringToFront();
                } else if (model.equals("Uniforme Goleiro Zetti")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.zetti1992);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.athletic);
                    newShirt(typeface,typefaceName,210+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.black),R.drawable.camisazetti,10,30,5);
                    adjustBias(0.60f, 0.20f);
                    txtNumberShadow1.setTextColor(getResources().getColor(R.color.dark_red));
                    txtNumber.bringToFront();
                    txtNumberShadow1.bringToFront();

                }
                break;
            case "1992":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.zetti1992);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.arialblack);
                    newShirt(typeface,typefaceName,205+(height/9f),15+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.black),R.drawable.camisa1992,10,30,0);
                    adjustBias(0.66f, 0.35f);
                    txtNumberShadow1.setTextColor(getResources().getColor(R.color.white));
                    txtNumber.bringToFront();
                    txtNumberShadow1.bringToFront();
                }
                break;
            case "1989":
                if (model.equals("Uniforme 1")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.adidasretro);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.adidasretro);
                    newShirt(typeface,typefaceName,235+(height/9f),25+(height/10f),getResources().getColor(R.color.black),
                            getResources().getColor(R.color.black),R.drawable.camisa11989,0,0,0);
                    adjustBias(0.66f, 0.35f);
                }
                break;
            // Groups designs that are not tied to a year. The first one keeps the layout's
            // vertical bias.
            case "Outras":
                if (model.equals("Bonde SPFC Mil Grau")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.saopaulofc2020);
                    newShirt(typeface,typefaceName,255+(height/9f),30+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.dark_red),R.drawable.camisabonde,0,0,0);


                } else if (model.equals("Torcida Independente")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.athletic);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.athletic);
                    newShirt(typeface,typefaceName,260+(height/9f),25+(height/10f),getResources().getColor(R.color.dark_red),
                            getResources().getColor(R.color.dark_red),R.drawable.tti,0,0,0);
                    adjustBias(0.17f, 0.38f);

                } else if (model.equals("Estilo NFL")){
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.athletic);
                    Typeface typefaceName = ResourcesCompat.getFont(this, R.font.athletic);
                    newShirt(typeface,typefaceName,290+(height/9f),30+(height/10f),getResources().getColor(R.color.white),
                            getResources().getColor(R.color.black),R.drawable.samericanosaopaulo,15,0,0);
                    adjustBias(0.72f, 0.34f);

                }
                break;
            // Any other year leaves the screen as laid out.
            default: break;
        }
    }

    //Função responsavel por customizar cada modelo (tipo de letra, cor, contorno, fundo, tamanho)
    private void newShirt(Typeface typefaceNumber, Typeface typefaceName, float fontSizeNumber, float fontSizeName, int corNumber, int corShadow, int image, float strokeNumber,float strokeNumberShadow2,float strokeName) {

        // Storing the model's sizes makes the edit buttons step from them, not from the field
        // defaults.
        nameSize = fontSizeName;
        numberSize = fontSizeNumber;

        //aplicando os paramentros escolhidos
        txtNumber.setTypeface(typefaceNumber, Typeface.BOLD);
        // The typeface is first set with a bold request, then replaced by one created from the
        // result with NORMAL style. This last one is what draws the number.
        txtNumber.setTypeface(Typeface.create(txtNumber.getTypeface(), Typeface.NORMAL));
        txtNumber.setTextSize(fontSizeNumber);
        txtNumber.setTextColor(corNumber);

        // The name shares the number's fill colour. Some cases override it afterwards.
        txtName.setTextColor(corNumber);
        txtName.setTypeface(typefaceName, Typeface.NORMAL);
        txtName.setTextSize(fontSizeName);

        // The shirt drawable becomes the background of the same layout that saveShirt renders, so
        // it is part of the saved image.
        ConstraintLayout layout = findViewById(R.id.lotResult);
        layout.setBackgroundResource(image);

        // Outline copies are shown only for positive strokes and are otherwise left as they are. A
        // shadow colour of 0 is passed only in cases where every stroke is 0, so it never gets
        // applied.
        if(strokeName>0){
            txtNameShadow.setVisibility(View.VISIBLE);
            txtNameShadow.setTypeface(typefaceName, Typeface.NORMAL);
            txtNameShadow.setTextSize(fontSizeName);
            txtNameShadow.setTextColor(corShadow);
            // STROKE style draws only the glyph outlines at this width, centred on the glyph
            // edges. The part outside the fill, about half the width, shows as a border, e.g. 6 px
            // for a stroke of 12.
            txtNameShadow.getPaint().setStrokeWidth(strokeName);
            txtNameShadow.getPaint().setStyle(Paint.Style.STROKE);
        }

        // The first number outline uses the same font and size as the number so the outlines line
        // up with the glyphs.
        if(strokeNumber>0) {
            txtNumberShadow1.setVisibility(View.VISIBLE);
            txtNumberShadow1.setTypeface(typefaceNumber, Typeface.NORMAL);
            txtNumberShadow1.setTextSize(fontSizeNumber);
            txtNumberShadow1.setTextColor(corShadow);
            txtNumberShadow1.getPaint().setStrokeWidth(strokeNumber);
            txtNumberShadow1.getPaint().setStyle(Paint.Style.STROKE);
        }

        // The second number outline is independent of the first, so a model can have either one,
        // both or neither.
        if(strokeNumberShadow2>0) {
            txtNumberShadow2.setVisibility(View.VISIBLE);
            txtNumberShadow2.setTypeface(typefaceNumber, Typeface.NORMAL);
            txtNumberShadow2.setTextSize(fontSizeNumber);
            txtNumberShadow2.setTextColor(corShadow);
            txtNumberShadow2.getPaint().setStrokeWidth(strokeNumberShadow2);
            txtNumberShadow2.getPaint().setStyle(Paint.Style.STROKE);
        }
    }

    //Função que ajusta a posição de cada elemento (nome e número)
    private void adjustBias(float valueName,float valueNumber){

        // A value of zero or below leaves that label's position untouched.
        if(valueName>0) {
            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) txtName.getLayoutParams();

            // verticalBias 0 aligns the view to its top constraint and 1 to its bottom, so 0.63
            // places it 63% down the free space. The same LayoutParams object is then given to the
            // visible outline, so both share constraints and bias.
            p.verticalBias = valueName;
            txtName.setLayoutParams(p);
            if (txtNameShadow.getVisibility() == View.VISIBLE) {
                txtNameShadow.setLayoutParams(p);
            }
        }

        // The number bias is applied the same way and shared with whichever of the two outlines is
        // visible at this moment.
        if(valueNumber>0) {
            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) txtNumber.getLayoutParams();

            p.verticalBias = valueNumber;
            txtNumber.setLayoutParams(p);
            if (txtNumberShadow1.getVisibility() == View.VISIBLE) {
                txtNumberShadow1.setLayoutParams(p);
            }
            if (txtNumberShadow2.getVisibility() == View.VISIBLE) {
                txtNumberShadow2.setLayoutParams(p);
            }
        }
    }

    //Função responsável por esconder e mostrar os botões
    private void hideShowButtons(String value) {

        // "hide" makes the four controls GONE and "show" makes them VISIBLE. Any other string
        // changes nothing.
        if (value.equals("hide")){

            btnSave.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            imbReturn.setVisibility(View.GONE);

        }else if (value.equals("show")){

            btnSave.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            imbReturn.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);

        }
    }

    //Função responsável de exibir a mensagem de aviso
    private void newDialog( String title,String message){

        // Builds a dialog with the given title and message and the app's icon.
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(title);
        alerta.setIcon(R.drawable.simsaopaulo);
        // Not cancelable: the back key and outside taps don't dismiss it, only Ok does. show()
        // returns at once, so the caller's following code runs while the dialog is still open.
        alerta.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Cancelling from the button closes the dialog.
                        dialogInterface.cancel();

                    }
                });

        alerta.create().show();
    }

    //Função responsável por salva a camisa na memória do celular
    private void saveShirt(){

        // Renders the result layout into a bitmap and writes it as a JPEG. What follows depends on
        // action: a confirmation dialog for "save", a share chooser for "share", and a toast for
        // any error.
        View shirtLayout = findViewById(R.id.lotResult);
        shirtLayout.setDrawingCacheEnabled(true);

        // Without it the view will have a dimension of 0,0 and the bitmap will be null
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Measuring with the exact screen width and height in pixels and laying out at the origin
        // makes the bitmap full-screen, e.g. 1080×1920 ARGB_8888 takes 1080 × 1920 × 4 = 8,294,400
        // bytes.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, View.MeasureSpec.EXACTLY);

        shirtLayout.measure(widthSpec, heightSpec);
        shirtLayout.layout(0, 0, shirtLayout.getMeasuredWidth(), shirtLayout.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(shirtLayout.getMeasuredWidth(), shirtLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Draws the background and every visible child. Views set to GONE by the caller are not
        // drawn.
        shirtLayout.draw(canvas);


        // The folder sits directly under the external storage root. mkdir creates only this one
        // level, and if the folder can't be created, opening the file below throws and ends in the
        // toast.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + '/' + "WallpaperSPFC" + '/');

        //CRIA A PASTA SE AINDA NÃO EXISTIR
        if(!folder.isDirectory()) { folder.mkdir(); }

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        // The file name is the Date's default string form plus ".jpg". Two saves within the same
        // second give the same path, and FileOutputStream replaces the earlier file.
        String imagePath = Environment.getExternalStorageDirectory().toString() + '/' + "WallpaperSPFC" + '/' + now + ".jpg";
        try {

            // Cria o arquivo dentro do diretório
            File imageFile = new File(imagePath);
            FileOutputStream fos = new FileOutputStream(imageFile);

            // JPEG at quality 100. The alpha channel is not kept in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // The stream is flushed and closed before the broadcast so the scanner finds a
            // complete file.
            fos.flush();
            fos.close();

            // The media scanner broadcast makes the new file show up in gallery apps.
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imageFile);
            media.setData(contentUri);
            this.sendBroadcast(media);

            // In "save" mode the user gets a confirmation dialog. In "share" mode the chooser
            // takes its place.
            if (action.equals("save")) {
                newDialog("Sucesso!","Sua camisa foi salva na galeria.");
            }
            if (action.equals("share")){
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI.
                // NEW_TASK starts it in its own task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Another app receives a content URI from FileProvider, not a file path.
                // getUriForFile throws if the authority package name + ".fileprovider" is not
                // configured for this path, which lands in the catch.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile));
                // Adds an invitation text with a link built from this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Faça a sua também: https://play.google.com/store/apps/details?id="+getPackageName());
                shareIntent.setType("image/jpeg");
                // The chooser lets the user pick the target app every time.
                startActivity(Intent.createChooser(shareIntent,"Compartilhar..."));
            }

        } catch(Throwable e) {
            // Catches any Throwable, including an OutOfMemoryError from the large bitmap. The
            // message is shown as a short toast and the stack trace is printed.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

//===============================================
//==================PERMISSÕES===================
//===============================================

    //Verificar se o usuário já tem a permissão
    private boolean permissionCheck(){

        // Below API 23 the permission is granted at install, so it always returns true there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                return true;

            }else {
                // The request is asynchronous and this returns false, so the caller skips saving.
                // The answer arrives in onRequestPermissionsResult with request code 1.
                ActivityCompat.requestPermissions(this,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }else {
            return true;
        }

    }

    //resposta se o usuario colocou sim ou não
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not inspected, since the only request issued here uses 1. Only the
        // first result is checked because just one permission is asked for.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as happens when the prompt is interrupted, counts as a denial and
        // shows the explanation dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            //Escondendo os botões temporariamente
            hideShowButtons("hide");
            // On grant the save runs now with the action stored before the prompt, so a pending
            // share still opens the chooser. The buttons are hidden around the capture, as in the
            // click handlers.
            saveShirt();
            hideShowButtons("show");
            hideShowButtons("hide-edit");
        } else {
            // On denial nothing is written, and the next tap on save or share asks again.
            newDialog("Permissão Necessária!","* Sua camisa NÃO foi salva!\n* Preciso da permissão para acessar a memória do aparelho para salvar as camisas.\n* Tente novamente!");
        }
    }

}
