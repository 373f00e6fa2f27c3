/*
 * Loads a shop's dishes grouped by category and tracks which ones the user picks for a kitchen
 * receipt. The selection is held two ways: dish ids picked directly, and category ids whose every
 * dish is checked. A dish counts as checked if either set covers it. `loadDishes` must finish
 * before the queries mean anything, because it fills the category map and the dish list they read.
 * `finishWithResult` returns the choice to the calling activity as intent extras.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.dish.model.CategorizedDishesModel
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.repository.DishesRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.launch

class ElreNorSelectProductViewModel(
    val dishesRepository: DishesRepository,
    val userRepository: UserRepository
) : ViewModel() {

    /**
     * Moves to Loading when a fetch starts and to Completed when it ends, whether or not the fetch
     * succeeded.
     */
    val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)

    /**
     * The category currently shown; `selectDishes`, `deselectDishes` and `deselectDish` add or
     * remove this id in the category set.
     */
    val selectedCategoryId = mutableStateOf("")
    val selectedSpuIds = mutableStateListOf<String>()
    /**
     * Rebuilt from the dish picks by `refreshSelectedCategories`, but also set directly by
     * `replaceSelectedCategories` and the bulk select and deselect calls.
     */
    private val selectedCategoryIds = mutableStateListOf<String>()
    /**
     * A plain map rather than Compose state, keyed by category_id, so a later category with the
     * same id replaces the earlier one.
     */
    val categorizedDishes = mutableMapOf<String, CategorizedDishesModel>()

    /**
     * Every dish once, even when it is listed under several categories.
     */
    val allDishes = mutableListOf<DishesModel>()

    val currentCategoryDishes: List<DishesModel>?
        get() {
            // Null before loading, or when the shown id has no entry in the map.
            val cachedCategory = categorizedDishes[selectedCategoryId.value]
            return cachedCategory?.dishes_list
        }

    fun loadDishes(isPrintAllProduct: Boolean, spuList: ArrayList<String>?, categoryList: ArrayList<String>?) {
        loadState.value = LoadState.Loading
        viewModelScope.launch {
            val quickLoginInfo = userRepository.getUserInfoFromLocal()
            // With no locally stored user, the fetch runs with an empty shop id.
            val shopId = quickLoginInfo?.user?.shopId ?: ""
            val result = dishesRepository.getAllDishesFromNet(shopId)
            if (result.isSuccess) {
                val categorizedDishesList = result.getOrThrow()
                // Cleared before refilling so a reload keeps no stale categories.
                categorizedDishes.clear()
                for (category in categorizedDishesList) {
                    categorizedDishes[category.category_id] = category
                }
                allDishes.clear()
                allDishes.addAll(collectDistinctDishes(categorizedDishesList))
                selectedCategoryId.value = categorizedDishesList.firstOrNull()?.category_id ?: ""

                // The SPU list is applied first, and it recomputes the categories. A non-null
                // categoryList then replaces that computed set entirely.
                if (isPrintAllProduct) {
                    selectAllDishes()
                } else {
                    spuList?.let { replaceSelectedSpus(it) }
                    categoryList?.let { replaceSelectedCategories(it) }
                }
            }
            // Also reached on failure, leaving earlier data untouched.
            loadState.value = LoadState.Completed
        }
    }

    fun replaceSelectedSpus(spuList: List<String>) {
        selectedSpuIds.clear()
        selectedSpuIds.addAll(spuList)
        refreshSelectedCategories()
    }

    fun replaceSelectedCategories(categoryList: List<String>) {
        selectedCategoryIds.clear()
        selectedCategoryIds.addAll(categoryList)
    }

    /**
     * A category is added when all of its dishes are checked, and null dish lists are skipped. The
     * set is cleared first and filled during the loop, so only categories added earlier in the
     * same pass count through a dish's category_list.
     */
    fun refreshSelectedCategories() {
        selectedCategoryIds.clear()
        categorizedDishes.forEach { (categoryId, categoryModel) ->
            val dishesList = categoryModel.dishes_list
            if (dishesList != null && areAllDishesSelected(dishesList)) {
                selectedCategoryIds.add(categoryId)
            }
        }
    }

    fun setSelectedCategoryId(categoryId: String) {
        this.selectedCategoryId.value = categoryId
    }

    fun selectAllDishes() {
        val spuList = allDishes.map { it.id }
        replaceSelectedSpus(spuList)
    }

    fun clearSelection() {
        selectedSpuIds.clear()
        selectedCategoryIds.clear()
    }

    /**
     * The shown category is marked selected after the ids are added, whatever dishList held.
     */
    fun selectDishes(dishList: List<DishesModel>) {
        dishList.forEach { dish ->
            if (!selectedSpuIds.contains(dish.id)) {
                selectedSpuIds.add(dish.id)
            }
        }
        selectedCategoryIds.add(selectedCategoryId.value)
    }

    fun selectDish(dishId: String) {
        selectedSpuIds.add(dishId)
        // Recomputed so that picking the last unpicked dish of a category marks that category.
        refreshSelectedCategories()
    }

    fun deselectDishes(dishList: List<DishesModel>) {
        dishList.forEach { dish ->
            if (selectedSpuIds.contains(dish.id)) {
                selectedSpuIds.remove(dish.id)
            }
        }
        // 取消整个分类时，也要从 selectedCategoryIds 中移除
        selectedCategoryIds.remove(selectedCategoryId.value)
    }

    fun deselectDish(dishId: String) {
        selectedSpuIds.remove(dishId)
        // 取消单个商品时，也要从 selectedCategoryIds 中移除当前分类
        selectedCategoryIds.remove(selectedCategoryId.value)
        allDishes.find { it.id == dishId }?.category_list?.forEach { selectedCategoryIds.remove(it.id) }
    }

    private fun isInSelectedCategory(dish: DishesModel): Boolean {
        val spuCategories = dish.category_list.map { it.id }.toSet()
        // One shared id is enough: a dish in categories {a, b} with {b} selected is in a selected
        // category.
        return selectedCategoryIds.intersect(spuCategories).isNotEmpty()
    }

    fun isDishSelected(dish: DishesModel): Boolean {
        return selectedSpuIds.contains(dish.id)
    }

    /**
     * 对于当前的菜品，判断是否属于已选择的分类或者已选择的商品
     */
    fun isDishChecked(dish: DishesModel): Boolean {
        val isSelected = isDishSelected(dish)
        if (isSelected) {
            return true
        }
        // A dish absent from selectedSpuIds still counts as checked through any of its categories.
        if (isInSelectedCategory(dish)) {
            return true
        }
        return false
    }

    /**
     * 判断某个商品列表里面的商品是否都已被选中
     * 全选逻辑
     */
    fun areAllDishesSelected(dishList: List<DishesModel>): Boolean {
        // An empty list counts as fully selected, so an empty category is added by the refresh.
        if (dishList.isEmpty()) {
            return true
        }
        return dishList.all { dish ->
            isDishChecked(dish)
        }
    }

    fun isAllDishesSelected(): Boolean {
        // True when every distinct dish is checked, directly or through a selected category.
        return allDishes.all { isDishChecked(it) }
    }

    private fun collectDistinctDishes(categoryDishList: Collection<CategorizedDishesModel>): List<DishesModel> {
        val dishesList = mutableListOf<DishesModel>()
        categoryDishList.forEach { category ->
            dishesList.addAll(category.dishes_list ?: emptyList())
        }
        // Keeps the first occurrence of each id, in category order.
        return dishesList.distinctBy {
            it.id
        }
    }

    /**
     * 统计商品列表中已被选中（包括直接选中或属于已选分类）的数量
     */
    fun countSelectedDishes(dishList: List<DishesModel>): Int {
        return dishList.count { dish ->
            isDishChecked(dish)
        }
    }

    /**
     * 统计所有商品中已被选中的数量
     */
    fun countSelectedInAllDishes(): Int {
        return countSelectedDishes(allDishes)
    }

    fun finishWithResult(activity: Activity) {
        val isAllSelected = isAllDishesSelected()

        val result = Intent().putExtra("is_print_all_product", isAllSelected)

        // When everything is selected, only the flag is sent. Otherwise both sets are copied into
        // ArrayLists for the extras.
        if (!isAllSelected) {
            val spuIdList = ArrayList(selectedSpuIds)
            result.putExtra("spu_list", spuIdList)

            val categoryIdList = ArrayList(selectedCategoryIds)
            result.putExtra("category_list", categoryIdList)
        }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}
