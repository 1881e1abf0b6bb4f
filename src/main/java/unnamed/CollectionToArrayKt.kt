/*
 * Copies a collection's elements into an array in the manner of Collection.toArray, treating size
 * only as a first guess. The iterator drives the copy. The array grows by about half when more
 * elements arrive than size reported, and it is trimmed when fewer arrive. The second overload
 * fills the caller's array when it is large enough and otherwise builds one of the same component
 * type by reflection.
 */
package unnamed

import java.util.Arrays

/**
 * Shared zero-length result, returned for every empty collection instead of allocating a new
 * array.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun Collection<*>.toArrayImpl(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = iterator()
    // never empty
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var index = 0
    var result = arrayOfNulls<Any>(size)
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by about 1.5x: index 4 gives (4*3+1)>>>1 = 6. ushr reads the product as
            // unsigned. When newSize still does not exceed index, the array jumps to Int.MAX_VALUE
            // - 2, and OutOfMemoryError is thrown once that cap is reached.
            val newSize = (index * 3 + 1).ushr(1)
            result = Arrays.copyOf(
                result,
                if (newSize > index) newSize else if (index < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            )
        } else if (!iterator.hasNext()) {
            // The iterator yielded fewer elements than size reported, so the array is cut to the
            // count actually read.
            return Arrays.copyOf(result, index)
        }
    }
}

fun <T> Collection<*>.toArrayImpl(array: Array<T?>): Array<T?> {
    val size = this.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val iterator = iterator()
    // never empty
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    var index = 0
    var result = when {
        // Reflection gives the new array the same runtime component type as the caller's array, so
        // the cast holds a genuine T[].
        size <= array.size -> array
        else -> java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    }
    while (true) {
        result[index++] = iterator.next() as T
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (index * 3 + 1).ushr(1)
            result = Arrays.copyOf(
                result,
                if (newSize > index) newSize else if (index < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            )
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // The caller's array is returned in place, with a null after the last element.
                // Three elements in a length-5 array set slot 3 to null.
                array[index] = null
                return array
            }
            // A newly allocated or grown array is trimmed to the element count instead.
            return Arrays.copyOf(result, index)
        }
    }
}
