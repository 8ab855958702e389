package br.com.belvenor.overbodedeus;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper for the favorites file. It is copied from assets only when missing and is kept
 * afterwards, so saved rows survive restarts.
 */
public class DatabasehelperFavoritos extends SQLiteOpenHelper{

    // DATABASE
    public static final int DATABASE_VERSION_old =0;
    public static final int DATABASE_VERSION =1;
    private static final String DATABASE_NAME = "db_favoritos.db";

    private final Context myContext;

    public SQLiteDatabase myDataBase;

    // Tabela Mensagens.
    public static final String TABLE_MENSAGENS = "tb_mensagens";
    public static final String COLUMN_ID   = "_id";
    public static final String COLUMN_NOME = "NOME";
    public static final String COLUMN_TITULO = "TITULO";
    public static final String COLUMN_PREVIEW = "PREVIEW";
    public static final String COLUMN_IMAGEM= "IMAGEM";
    public static final String COLUMN_CHAVE = "CHAVE";

    // Tabela tb_mensagens.
    public static final String[] allColumnsMSG = {
            COLUMN_ID,
            COLUMN_NOME,
            COLUMN_TITULO,
            COLUMN_PREVIEW,
            COLUMN_IMAGEM,
            COLUMN_CHAVE
    };



    public DatabasehelperFavoritos(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    public void createDatabase() throws IOException{

        boolean dbExist = checkDataBase();

        // Unlike Databasehelper, no onUpgrade runs here, so an existing favorites file is never
        // replaced by createDatabase.
        if(dbExist){
            // o banco de favoritos existente é mantido
            Log.v("DB Exists", "db exists");
        }
        dbExist = checkDataBase();

        if(!dbExist){
            //fazer uma chamada VAZIA antes de copiarmos o banco de dados
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // Copy failures surface as an unchecked Error.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() {
        boolean checkDB=false;
        try{
            String myPath = myContext.getDatabasePath(DATABASE_NAME).toString();
            File dbFile = new File(myPath);
            checkDB = dbFile.exists();
        }catch(SQLiteException e){
            //banco de dados não existe
        }

        return checkDB;
    }

    private void copyDataBase() throws IOException{

        //obtem o banco de dados do diretorio android fixa
        String outFileName = myContext.getDatabasePath(DATABASE_NAME).toString();

        //Abrindo ​​o arquivo de banco de dados vazio como o fluxo de saída
        OutputStream myOutput = new FileOutputStream(outFileName);

        //Abrir seu banco de dados local como o fluxo de entrada
        //localização do banco de dados no diretório de activos
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        //Transfere bytes do input para o arquivo de saida
        byte[] buffer = new byte[1024];
        int length;
        // Stops at end of stream (-1) or on a zero-length read.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Fechando ​​os fluxos
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    public void db_delete()
    {
        File file = new File(myContext.getDatabasePath(DATABASE_NAME).toString());
        if(file.exists())
        {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    public void openDatabase() throws SQLException{

        //abre o banco de dados
        String myPath = myContext.getDatabasePath(DATABASE_NAME).toString();
        // Needs the file that createDatabase copied. It is opened read-write because favorites are
        // inserted and deleted.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    public synchronized void closeDataBase() throws SQLException {

        if(myDataBase != null)
            myDataBase.close();

        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When SQLiteOpenHelper opens the file and DATABASE_VERSION is higher than the stored
        // version, this deletes the whole favorites file.
        if (newVersion > oldVersion){
            Log.v("Database Upgrade", "Database version higher than old.");
            db_delete();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }
}
