// Stand-in for the reader SDK's hot zone: a part of the view whose tap runs an action.
package io.jalbetix.androidsdk.navigator

class MiroVik(val geometry: MiroVikGeometry, val onTap: () -> Unit)
