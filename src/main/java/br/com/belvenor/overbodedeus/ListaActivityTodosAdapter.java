/*
 * Binds each tb_mensagens row to a list item. newView inflates the activity's static row layout,
 * and bindView fills in the title and preview, makes the image a square at 60% of screen width and
 * starts a LoadBackground download of the row's IMAGEM URL into it. bindView also sets a button
 * that opens DetalheActivityHTML with the row's columns as extras. LoadBackground tags its target
 * view with itself, so when the list recycles a view, only the newest task for that view sets its
 * background.
 */
package br.com.belvenor.overbodedeus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Display;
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

public class ListaActivityTodosAdapter extends SimpleCursorAdapter {

    public ListaActivityTodosAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates from ListaActivityTodos.layoutLinha, which the activity sets before its first
        // adapter exists.
        return inflater.inflate(ListaActivityTodos.layoutLinha, parent, false);
    }

    /**
     * Static, and overwritten on every bindView, so it holds the image view of the row bound last.
     */
    static ImageView imgImagem;

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {

        // The cursor must come from a query that returns these six columns, as "select *" on
        // tb_mensagens does. The values are copied into finals so the click listener keeps this
        // row's data after the cursor moves on.
        final String _id = cursor.getString(cursor.getColumnIndex("_id"));
        final String nome = cursor.getString(cursor.getColumnIndex("NOME"));
        final String titulo = cursor.getString(cursor.getColumnIndex("TITULO"));
        final String preview = cursor.getString(cursor.getColumnIndex("PREVIEW"));
        final String imagem = cursor.getString(cursor.getColumnIndex("IMAGEM"));
        final String chave = cursor.getString(cursor.getColumnIndex("CHAVE"));

        imgImagem = (ImageView) view.findViewById(R.id.imgImagem);
        TextView txtTitulo = (TextView) view.findViewById(R.id.txtTitulo);
        TextView txtPreview = (TextView) view.findViewById(R.id.txtPreview);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.rowLayout);

        txtTitulo.setText(titulo);
        txtPreview.setText(preview);

        // Each bind starts a new download. The task's constructor retags imgImagem, so any earlier
        // task for this recycled view drops its result.
        new LoadBackground(imagem, "androidfigure", imgImagem).execute();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        ViewGroup.LayoutParams params =imgImagem.getLayoutParams();

        // A display 1080 px wide gives a square 648 px on each side.
        params.width =(int)(width * 0.6f);
        params.height = params.width;

        Button btnDetalhe = (Button)view.findViewById(R.id.btnDetalhe);
        // The listener is replaced on each bind, so a recycled view opens the row it currently
        // shows.
        btnDetalhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, DetalheActivityHTML.class);
                intent.putExtra("id", _id);
                intent.putExtra("nome", nome);
                intent.putExtra("titulo", titulo);
                intent.putExtra("preview", preview);
                intent.putExtra("imagem", imagem);
                intent.putExtra("chave", chave);
                context.startActivity(intent);

            }
        });

    }


    /**
     * Averages each channel of white (255) with a random value from 0 to 255, which gives channels
     * from 127 to 255. For example, nextInt returning 101 gives (255 + 101) / 2 = 178. The seed is
     * the current time, so two calls in the same millisecond return the same color.
     */
    public int generateRandomColor() {
        Random mRandom = new Random(System.currentTimeMillis());
        final int baseColor = Color.WHITE;

        final int baseRed = Color.red(baseColor);
        final int baseGreen = Color.green(baseColor);
        final int baseBlue = Color.blue(baseColor);

        final int red = (baseRed + mRandom.nextInt(256)) / 2;
        final int green = (baseGreen + mRandom.nextInt(256)) / 2;
        final int blue = (baseBlue + mRandom.nextInt(256)) / 2;

        return Color.rgb(red, green, blue);
    }



    /**
     * Downloads an image on a background thread and applies it as the target view's background on
     * the UI thread, but only if the view is still tagged with this task.
     */
    private static class LoadBackground extends AsyncTask<String, Void, Drawable> {
        private String imageUrl , imageName;
        private ImageView imageView;


        public LoadBackground(String url, String name, ImageView target) {
            this.imageUrl = url;
            this.imageName = name;
            this.imageView = target;
            // The view keeps only its latest task, so a recycled view ignores an earlier row's image.
            target.setTag(this);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... strings) {
            try {
                // The cast relies on URL.getContent returning an InputStream for the URL's
                // protocol.
                InputStream stream = (InputStream) this.fetch(this.imageUrl);
                try {
                    return Drawable.createFromStream(stream, imageName);
                } finally {
                    // The stream is closed even when createFromStream throws.
                    stream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any failure returns null, and onPostExecute then sets a null background on the view.
            return null;
        }
        private Object fetch(String address) throws MalformedURLException,IOException {
            return new URL(address).getContent();
        }

        //after executing the code in the thread
        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // Compares by identity. A newer task stored in the tag makes this one discard its
            // drawable.
            if (imageView.getTag() == this) imageView.setBackgroundDrawable(drawable);

        }
    }


}
