/*
 * Lists bridge commands and failure kinds, and pairs each one with a fixed numeric error code and
 * a readable message built from its name and code.
 */
package app.bridge

/**
 * The first nine constants use 50001 to 50009. The rest fall into blocks from 80001 to 87004,
 * where neighbouring commands share leading digits.
 */
enum class BridgeCommand(val errorCode: Int) {
  metadata(50001),
  contributor(50002),
  publication(50003),
  localizedString(50004),
  subject(50005),
  belongsTo(50006),
  presentation(50007),
  highlight(50008),
  stringConversionError(50009),
  setContentModuleBase(80001),
  setReadiumCssBase(80002),
  setCustomStyleSheetPaths(80003),
  enablePageLabelRendering(80004),
  setPageLabelVisibility(80005),
  setViewSettings(80006),
  setPrefetchPercent(80007),
  clearSelection(80008),
  tapInfo(80009),
  selectionInfo(80010),
  selectedHighlightInfo(80011),
  viewSettings(80012),
  locator(80013),
  pageLabelInfo(80014),
  compareCFIs(80015),
  pageLinkToLocation(80016),
  enableScreenTransitionAnimation(81001),
  setScreenTransitionAnimation(81002),
  deleteHighlight(82001),
  deleteHighlightList(82002),
  updateHighlight(82003),
  removeReflowHighlightAndRefreshID(82004),
  addHighlight(82005),
  setHighlightingOnReflow(82006),
  addHighlightList(82007),
  nextScreen(83001),
  previousScreen(83002),
  getCurrentLocation(84001),
  goToLocationWithLocatorJSON(84002),
  goToLocationWithLink(84003),
  goToEdge(84004),
  goToLocationWithAbsolutePosition(84005),
  updateInitialSetting(85001),
  getViewSettings(85002),
  openPublication(86001),
  loadPublication(86002),
  createNavigatorForNative(86003),
  navigatorIsNil(86004),
  blobPathForSpineHref(87001),
  blobPathForSpineIndex(87002),
  blobsArray(87003),
  blobDataObject(87004);

  /**
   * Built once per constant when the enum initializes. For metadata it starts with \ METADATA
   * Error \ 50001, followed by a newline and a documentation pointer anchored at 50001. Because it
   * is a var, a reassignment anywhere is seen by every later reader of that constant.
   */
  var message = "\\ ${
    this.name.uppercase()
  } Error \\ $errorCode \n Please see https://sdk-docs.example/wiki/spaces/KB/pages/1721172190/JalbeTix+SDK+Errors#$errorCode for more information."

}
