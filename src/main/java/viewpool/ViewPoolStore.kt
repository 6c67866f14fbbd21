package viewpool

import androidx.recyclerview.widget.RecyclerView

/** One shared pool of inner rows per card type, so cards of a type reuse each other's rows. */
class ViewPoolStore {
    private val pools = HashMap<Int, RecyclerView.RecycledViewPool>()

    fun getPool(viewType: Int): RecyclerView.RecycledViewPool = pools.getOrPut(viewType) { RecyclerView.RecycledViewPool() }
}
