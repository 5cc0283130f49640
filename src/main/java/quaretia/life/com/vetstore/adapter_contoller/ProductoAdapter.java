/*
 * RecyclerView adapter that shows order lines from a Producto list in the mostrar_pedido layout
 * and lets the user delete a line or change its quantity. Both actions open DataBaseManager,
 * change the row, close it and then start the Pedidos activity. Deleting stores the row's position
 * in selectedPos before a confirmation dialog, and removeItem reads it afterwards. Changing the
 * quantity depends on viewHolderDialog, set when a quantity text is tapped, and on the shared
 * dialog ad, which is rebuilt on every bind, so a row must have been bound before its tap can show
 * it.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tablas_Sqlite.DataBaseManager;
import quaretia.life.com.vetstore.pedidos.Pedidos;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

//Clase the Adapdade Personalizado
public class ProductoAdapter extends RecyclerView.Adapter<ProductoAdapter.ProductoViewHolder>  implements DialogInterface.OnClickListener {

    /**
     * Holds the caller's list reference, so removeItem's removal changes the caller's list as
     * well.
     */
    private ArrayList<Producto> items;
    private Context mainContext;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();//Load Photo
    /**
     * Quantity dialog shared by all rows; each bind replaces it, and this adapter is its item
     * click listener.
     */
    AlertDialog ad;

    /**
     * Row whose quantity text was tapped last; the dialog callback reads its product id from here.
     */
    ProductoViewHolder viewHolderDialog;
    //DIALAGOS
    static String[] cantidades = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
     /**
      * Position captured when the delete icon is tapped and read by removeItem once the user
      * confirms.
      */
     int selectedPos;

     public ProductoAdapter(ArrayList<Producto> items, Context contexto) {
        this.items = items;
        mainContext=contexto;
    }

    @Override
    public ProductoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mostrar_pedido, null);
             return new ProductoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProductoViewHolder viewHolder, int position) {
        // Every text field in the row is filled from the item at this position.
        Producto item = items.get(position);

        viewHolder.txtIdUsuario.setText(String.valueOf(item.getId_User()));
        // The product id is written as text so the quantity callback can parse it back with
        // Integer.valueOf.
        viewHolder.txtpysId.setText(String.valueOf(item.getPysId()));
        viewHolder.txtnombre.setText(item.getPysNombre());
        viewHolder.txtdescrip.setText(item.getPysDescripcion());
        viewHolder.txtprecio.setText("$ "+(String.valueOf(item.getPysPrecio())));
        viewHolder.txtcliNom.setText(item.getTienNombre());
        viewHolder.txtcant.setText("Cant: "+item.getCantidad());



        //BORRAR PRODUCTO
        viewHolder.txtborrar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, not taken from the bind, so it still
                // points at the right row if rows moved since binding.
                selectedPos = viewHolder.getAdapterPosition();
                new AlertDialog.Builder(mainContext)
                        .setTitle("PRODUCTO").setMessage("¿QUIERE ELIMINAR ESTE PRODUCTO?")
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(mainContext, "Producto Eliminado",
                                        Toast.LENGTH_SHORT).show();
                                removeItem();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();

            }

        });

        //El Dilog
        viewHolder.txtcant.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Remember the tapped row so the dialog's onClick knows which product to update.
                viewHolderDialog = viewHolder;
                ad.show();
            }
        });

        // Glide loads the image URL into the row, caching on disk both the original and the
        // resized image.
        Glide
                .with(mainContext)
                .load(item.getPysImagen())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imgPedido);

        //DIALOGO DE CANTIDADES
        AlertDialog.Builder abdg = new AlertDialog.Builder(mainContext);
        // The dialog is rebuilt and ad overwritten on each bind; any row can reuse the last one
        // because the row-specific data comes from viewHolderDialog.
        abdg.setTitle("Selecciona La Cantidad");
        abdg.setItems(cantidades,this);
        ad = abdg.create();


    }
    //ELIMINAR
    private void removeItem(){
        // Deletes by product id in the local database; the list and the RecyclerView are updated
        // only when delete returns true, and the database is closed in both cases.
        Producto p =  items.get(selectedPos);
        int id = p.getPysId();
        DataBaseManager db = new DataBaseManager(mainContext);
        db.openDB();
        if(db.delete(id)){
            items.remove(selectedPos);
            notifyItemRemoved(selectedPos);
        }
        db.cerrar();
        // Pedidos is started whether or not the delete succeeded.
        mainContext.startActivity(new Intent(mainContext,Pedidos.class));

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        //Especificar el texto donde desea poner la cantidad seleccionada
        String selectedItem = cantidades[pos];
                // Parses back the id that onBindViewHolder wrote into txtpysId; for example, a
                // product with id 42 shows "42" and parses to 42.
                int pysId = Integer.valueOf(viewHolderDialog.txtpysId.getText().toString());

                DataBaseManager db = new DataBaseManager(mainContext);
                db.openDB();
                // The quantity is stored as text; choosing pos 2 stores "3".
                db.actualizarCantidad(pysId, selectedItem);
                db.cerrar();
                mainContext.startActivity(new Intent(mainContext, Pedidos.class));


    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    class ProductoViewHolder extends RecyclerView.ViewHolder {

        public TextView txtIdUsuario;
        public TextView txtpysId;
        public ImageView imgPedido;//Imagen
        public TextView txtnombre;
        public TextView txtdescrip;
        public TextView txtprecio;
        public TextView txtcliNom;
        public ImageButton txtborrar;
        public TextView txtcant;
        public TextView total;

        public ProductoViewHolder(View v) {
            super(v);

            txtIdUsuario = (TextView) v.findViewById(R.id.IdUsuario);
            txtpysId = (TextView) v.findViewById(R.id.pysId);
            imgPedido = (ImageView) v.findViewById(R.id.iPyS);
            txtnombre = (TextView) v.findViewById(R.id.txtNombre);
            txtdescrip = (TextView) v.findViewById(R.id.txtVDescripcion);
            txtprecio = (TextView) v.findViewById(R.id.precio);
            txtcliNom = (TextView) v.findViewById(R.id.tVCliNombre);
            txtborrar = (ImageButton) v.findViewById(R.id.borrar);
            txtcant = (TextView) v.findViewById(R.id.cantidad);
           total =(TextView) v.findViewById(R.id.totalcantidad);

        }

    }

}
