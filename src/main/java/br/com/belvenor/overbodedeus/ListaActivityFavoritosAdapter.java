/*
 * Fills each favorites row with its title and preview text and a square image downloaded in the
 * background, plus a button that opens DetalheActivityHTML with all six column values as extras.
 * Rows are inflated from ListaActivityFavoritos.layoutLinha, so that static must be set before the
 * list first draws. Every bind starts a new LoadBackground task for the row's image; when it
 * finishes, onPostExecute compares the view's tag with the task and applies the image only to the
 * view that started it.
 */
package br.com.belvenor.overbodedeus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ListaActivityFavoritosAdapter extends SimpleCursorAdapter {

    /**
     * Static and overwritten on every bind, so it refers only to the row bound most recently;
     * bindView uses it only within the call.
     */
    static ImageView imgImagem;

    public ListaActivityFavoritosAdapter(Context cxt, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(cxt, layout, c, from, to, flags);
    }

    @Override
    public View newView(Context cxt, Cursor c, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return li.inflate(ListaActivityFavoritos.layoutLinha, parent, false);
    }

    @Override
    public void bindView(View v, final Context cxt, Cursor c) {
        // Columns are looked up by name, so the cursor must hold all six favorites columns, as the
        // select * queries in ListaActivityFavoritos do.
        final String _id = c.getString(c.getColumnIndex(DatabasehelperFavoritos.COLUMN_ID));
        final String nome = c.getString(c.getColumnIndex(DatabasehelperFavoritos.COLUMN_NOME));
        final String titulo = c.getString(c.getColumnIndex(DatabasehelperFavoritos.COLUMN_TITULO));
        final String preview = c.getString(c.getColumnIndex(DatabasehelperFavoritos.COLUMN_PREVIEW));
        final String imagem = c.getString(c.getColumnIndex(DatabasehelperFavoritos.COLUMN_IMAGEM));
        final String chave = c.getString(c.getColumnIndex(DatabasehelperFavoritos.COLUMN_CHAVE));

        imgImagem = (ImageView) v.findViewById(R.id.imgImagem);

        TextView txtTitulo = (TextView) v.findViewById(R.id.txtTitulo);
        TextView txtPreview = (TextView) v.findViewById(R.id.txtPreview);

        LinearLayout rowLayout = (LinearLayout) v.findViewById(R.id.rowLayout);

        txtTitulo.setText(titulo);
        txtPreview.setText(preview);

        // carrega a imagem da linha em segundo plano
        new LoadBackground(imagem, "androidfigure", imgImagem).execute();

        // Screen width in pixels; e.g. a width of 1080 gives a 648 by 648 image below.
        int width = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // imagem quadrada com 60% da largura da tela
        ViewGroup.LayoutParams params = imgImagem.getLayoutParams();
        params.height = params.width = (int) (width * 0.6f);


        Button btn = (Button) v.findViewById(R.id.btnDetalhe);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DetalheActivityHTML reads id back as the _id to check and change the favorite,
                // and nome to load the asset page.
                Intent i = new Intent(cxt, DetalheActivityHTML.class);
                //passing data to the new activity
                i.putExtra("id", _id);
                i.putExtra("nome", nome);
                i.putExtra("titulo", titulo);
                i.putExtra("preview", preview);
                i.putExtra("imagem", imagem);
                i.putExtra("chave",chave);

                cxt.startActivity(i);
            }
        });


    }


    /**
     * imageUrl is the row's IMAGEM value fetched as a URL; imageName is only the name given to
     * Drawable.createFromStream.
     */
    private static class LoadBackground extends AsyncTask<String, Void, Drawable>
    {

        private String imageUrl ;
        private String imageName ;
        private ImageView target ;

        public LoadBackground(String imageUrl, String imageName, ImageView target)
        {

            this.imageUrl = imageUrl ;
            this.imageName = imageName ;
            this.target = target ;
            // The view keeps only its latest task, so a recycled view ignores an earlier row's image.
            target.setTag(this);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... params) {
            try {

                InputStream stream = (InputStream) this.fetch(this.imageUrl);
                try {
                    // The finally closes the stream even when decoding throws; a
                    // MalformedURLException or IOException is printed and the task returns null.
                    return Drawable.createFromStream(stream, this.imageName);
                } finally {
                    stream.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private Object fetch(String address) throws MalformedURLException,IOException {

            return new URL(address).getContent();

        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // The image is applied only if this task is still the view's tag; a null result
            // removes the background.
            if (target.getTag() == this) target.setBackgroundDrawable(result);
        }

    }

    /**
     * Averages white with a random color per channel, so each channel lies in 127..255 and the
     * result is pale: 255 plus nextInt of 0 gives 127, and plus 255 gives 255. The seed is the
     * current millisecond, so two calls in the same millisecond return the same color.
     */
    public int generateRandomColor(){

        Random random = new Random(System.currentTimeMillis());

        int baseColor = Color.WHITE;

        int baseRed = Color.red(baseColor);
        int baseGreen = Color.green(baseColor);
        int baseBlue = Color.blue(baseColor);

        int red = (baseRed + random.nextInt(256)) / 2;
        int green = (baseGreen + random.nextInt(256)) / 2;
        int blue = (baseBlue + random.nextInt(256)) / 2;

        return Color.rgb(red, green, blue);
    }
}
