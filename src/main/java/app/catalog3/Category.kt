/*
 * Models a catalog category that can link to a parent category. Equality and hashing cover the id,
 * name, title, shortName, parent and order, and every field stays public and mutable for Java
 * callers.
 */
package app.catalog3

class Category constructor(
    @JvmField var categoryId: String?,
    name: String
) : CatalogBase() {
    @JvmField var name: String
    @JvmField var parent: Category? = null
    @JvmField var order = 0
    @JvmField var itemCount = 0
    @JvmField var title: String
    @JvmField var shortName: String

    /**
     * Title and shortName start as copies of name.
     */
    init {
        this.name = name
        title = this.name
        shortName = this.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Category
        // itemCount is left out, so two categories that differ only in count are equal; parent is
        // compared with its own equals, which walks the whole parent chain.
        return categoryId == other.categoryId && name == other.name && parent == other.parent && order == other.order && title == other.title && shortName == other.shortName
    }

    override fun hashCode(): Int {
        // A null categoryId hashes to 0 through Kotlin's nullable hashCode.
        var result = categoryId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + order
        result = 31 * result + title.hashCode()
        result = 31 * result + shortName.hashCode()
        return result
    }

    // Getters for the Java screens that read these fields through them.
    fun getCategoryId(): String? = categoryId

    fun getTitle(): String = title

    override fun toString(): String {
        return "Category(id=$categoryId, name=$name)"
    }
}
