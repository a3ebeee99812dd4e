package com.pelnevel.android.IJNYGZ.app;

/**
 * Generated resource class. Holds the styleable index and array constants for view attributes.
 */
public final class R {

	public static final class styleable {
		/**
		 * Attributes that can be used with a AbsListView. 
		 */
		public static final int[] AbsListView = {
			0x7f010074, 0x7f010075, 0x7f010076,
			0x7f010077, 0x7f010078, 0x7f010079,
			0x7f01007a, 0x7f01007b, 0x7f01007c,
			0x7f01007d, 0x7f01007e
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#cacheColorHint}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_cacheColorHint = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#choiceMode}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_choiceMode = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drawSelectorOnTop}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_drawSelectorOnTop = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fastScrollAlwaysVisible}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fastScrollEnabled}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_fastScrollEnabled = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#listSelector}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_listSelector = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollingCache}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_scrollingCache = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#smoothScrollbar}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_smoothScrollbar = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#stackFromBottom}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_stackFromBottom = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#textFilterEnabled}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_textFilterEnabled = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#transcriptMode}
		 * attribute's value can be found in the {@link #AbsListView} array.
		 */
		public static final int AbsListView_transcriptMode = 5;
		/**
		 * Attributes that can be used with a CirclePageIndicator. 
		 */
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f010019,
			0x7f01001a, 0x7f01001c, 0x7f01001d,
			0x7f01001e, 0x7f01001f, 0x7f010020
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_android_background = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#orientation}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_android_orientation = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#centered_}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_centered_ = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fillColor}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_fillColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#pageColor}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_pageColor = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#radius_}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_radius_ = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#snap}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_snap = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#strokeColor}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_strokeColor = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#strokeWidth_}
		 * attribute's value can be found in the {@link #CirclePageIndicator} array.
		 */
		public static final int CirclePageIndicator_strokeWidth_ = 3;
		/**
		 * Attributes that can be used with a ListView. 
		 */
		public static final int[] ListView = {
			0x7f01007f, 0x7f010080, 0x7f010081,
			0x7f010082, 0x7f010083
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#dividerHeight}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_dividerHeight = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerDividersEnabled}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_footerDividersEnabled = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#headerDividersEnabled}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_headerDividersEnabled = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#overScrollFooter}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_overScrollFooter = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#overScrollHeader}
		 * attribute's value can be found in the {@link #ListView} array.
		 */
		public static final int ListView_overScrollHeader = 3;
		/**
		 * Attributes that can be used with a PinterestLikeAdapterView. 
		 */
		public static final int[] PinterestLikeAdapterView = {
			0x7f010023, 0x7f010024, 0x7f010025,
			0x7f010026
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaColumnNumber}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaLandscapeColumnNumber}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaColumnPaddingLeft}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#plaColumnPaddingRight}
		 * attribute's value can be found in the {@link #PinterestLikeAdapterView} array.
		 */
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		/**
		 * Attributes that can be used with a PullToRefresh. 
		 */
		public static final int[] PullToRefresh = {
			0x7f010084, 0x7f010085, 0x7f010086,
			0x7f010087, 0x7f010088, 0x7f010089,
			0x7f01008a, 0x7f01008b, 0x7f01008c,
			0x7f01008d, 0x7f01008e, 0x7f01008f,
			0x7f010090, 0x7f010091, 0x7f010092,
			0x7f010093, 0x7f010094, 0x7f010095,
			0x7f010096
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrAdapterViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrAnimationStyle}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawable}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableBottom}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableEnd}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableStart}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrDrawableTop}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderSubTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrHeaderTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrListViewExtrasEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrMode}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrMode = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrOverScroll}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrRefreshableViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrRotateDrawableWhilePulling}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrScrollingWhileRefreshingEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrShowIndicator}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#ptrSubHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * Attributes that can be used with a StaggeredGridView. 
		 */
		public static final int[] StaggeredGridView = {
			0x7f0100a3, 0x7f0100a4, 0x7f0100a5
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drawSelectorOnTopG}
		 * attribute's value can be found in the {@link #StaggeredGridView} array.
		 */
		public static final int StaggeredGridView_drawSelectorOnTopG = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#itemMargin}
		 * attribute's value can be found in the {@link #StaggeredGridView} array.
		 */
		public static final int StaggeredGridView_itemMargin = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#numColumns}
		 * attribute's value can be found in the {@link #StaggeredGridView} array.
		 */
		public static final int StaggeredGridView_numColumns = 1;
		/**
		 * Attributes that can be used with a SwipeLayout. 
		 */
		public static final int[] SwipeLayout = {
			0x7f010000, 0x7f010001, 0x7f010002,
			0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#bottomEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clickToClose}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_clickToClose = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drag_edge}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_drag_edge = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#leftEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rightEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#show_mode}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_show_mode = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#topEdgeSwipeOffset}
		 * attribute's value can be found in the {@link #SwipeLayout} array.
		 */
		public static final int SwipeLayout_topEdgeSwipeOffset = 3;
		/**
		 * Attributes that can be used with a SwipeListView. 
		 */
		public static final int[] SwipeListView = {
			0x7f010097, 0x7f010098, 0x7f010099,
			0x7f01009a, 0x7f01009b, 0x7f01009c,
			0x7f01009d, 0x7f01009e, 0x7f01009f,
			0x7f0100a0, 0x7f0100a1, 0x7f0100a2
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeActionLeft}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeActionLeft = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeActionRight}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeActionRight = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeAnimationTime}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeAnimationTime = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeBackView}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeBackView = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeCloseAllItemsWhenMoveList}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeDrawableChecked}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeDrawableChecked = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeDrawableUnchecked}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeDrawableUnchecked = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeFrontView}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeFrontView = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeMode}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeMode = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeOffsetLeft}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeOffsetLeft = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeOffsetRight}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeOffsetRight = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#swipeOpenOnLongPress}
		 * attribute's value can be found in the {@link #SwipeListView} array.
		 */
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
		/**
		 * Attributes that can be used with a TitlePageIndicator. 
		 */
		public static final int[] TitlePageIndicator = {
			0x01010095, 0x01010098, 0x010100d4,
			0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_android_background = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#textColor}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_android_textColor = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#textSize}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_android_textSize = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clipPadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_clipPadding = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerColor}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerIndicatorHeight}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerIndicatorHeight = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerIndicatorStyle}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerIndicatorStyle = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerIndicatorUnderlinePadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerLineHeight}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerLineHeight = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#footerPadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_footerPadding = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#linePosition}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_linePosition = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#selectedBold}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_selectedBold = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#selectedColor_}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_selectedColor_ = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#titlePadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_titlePadding = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#topPadding}
		 * attribute's value can be found in the {@link #TitlePageIndicator} array.
		 */
		public static final int TitlePageIndicator_topPadding = 13;
		/**
		 * Attributes that can be used with a View. 
		 */
		public static final int[] View = {
			0x7f010027, 0x7f010028, 0x7f010029,
			0x7f01002a, 0x7f01002b, 0x7f01002c,
			0x7f01002d, 0x7f01002e, 0x7f01002f,
			0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035,
			0x7f010036, 0x7f010037, 0x7f010038,
			0x7f010039, 0x7f01003a, 0x7f01003b,
			0x7f01003c, 0x7f01003d, 0x7f01003e,
			0x7f01003f, 0x7f010040, 0x7f010041,
			0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046, 0x7f010047,
			0x7f010048, 0x7f010049, 0x7f01004a,
			0x7f01004b, 0x7f01004c, 0x7f01004d,
			0x7f01004e, 0x7f01004f, 0x7f010050,
			0x7f010051, 0x7f010052, 0x7f010053,
			0x7f010054, 0x7f010055, 0x7f010056,
			0x7f010057, 0x7f010058, 0x7f010059,
			0x7f01005a, 0x7f01005b, 0x7f01005c,
			0x7f01005d, 0x7f01005e, 0x7f01005f,
			0x7f010060, 0x7f010061, 0x7f010062,
			0x7f010063, 0x7f010064, 0x7f010065,
			0x7f010066, 0x7f010067, 0x7f010068,
			0x7f010069
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#accessibilityFocusable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_accessibilityFocusable = 66;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#alpha}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_alpha = 50;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clickable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_clickable = 36;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#contentDescription}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_contentDescription = 47;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#drawingCacheQuality}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_drawingCacheQuality = 40;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#duplicateParentState}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_duplicateParentState = 42;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fadeScrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadeScrollbars = 18;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadingEdge = 28;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fadingEdgeLength = 30;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#filterTouchesWhenObscured}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_filterTouchesWhenObscured = 39;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#fitsSystemWindows}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_fitsSystemWindows = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#focusable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_focusable = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#focusableInTouchMode}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_focusableInTouchMode = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#hapticFeedbackEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_hapticFeedbackEnabled = 46;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#id}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_id = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#importantForAccessibility}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_importantForAccessibility = 65;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#isScrollContainer}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_isScrollContainer = 17;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#keepScreenOn}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_keepScreenOn = 41;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#layerType}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_layerType = 61;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#layoutDirection}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_layoutDirection = 62;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#longClickable}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_longClickable = 37;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#minHeight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_minHeight = 43;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#minWidth}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_minWidth = 44;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusDown}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusDown = 34;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusForward}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusForward = 35;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusLeft}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusLeft = 31;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusRight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusRight = 32;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#nextFocusUp}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_nextFocusUp = 33;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#onClick}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_onClick = 48;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#overScrollMode}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_overScrollMode = 49;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#padding}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_padding = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingBottom}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingBottom = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingEnd}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingEnd = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingLeft}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingLeft = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingRight}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingRight = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingStart}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingStart = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#paddingTop}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_paddingTop = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#requiresFadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_requiresFadingEdge = 29;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rotation}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotation = 55;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rotationX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotationX = 56;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#rotationY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_rotationY = 57;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#saveEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_saveEnabled = 38;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scaleX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scaleX = 58;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scaleY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scaleY = 59;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollX = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollY = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarAlwaysDrawHorizontalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarAlwaysDrawVerticalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarDefaultDelayBeforeFade}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarFadeDuration}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarFadeDuration = 19;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarSize}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarSize = 21;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarStyle}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarStyle = 16;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarThumbHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarThumbHorizontal = 22;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarThumbVertical}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarThumbVertical = 23;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarTrackHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarTrackHorizontal = 24;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbarTrackVertical}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbarTrackVertical = 25;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#scrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_scrollbars = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#soundEffectsEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_soundEffectsEnabled = 45;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#tag}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_tag = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#textAlignment}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_textAlignment = 64;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#textDirection}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_textDirection = 63;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#transformPivotX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_transformPivotX = 53;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#transformPivotY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_transformPivotY = 54;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#translationX}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_translationX = 51;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#translationY}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_translationY = 52;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#verticalScrollbarPosition}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_verticalScrollbarPosition = 60;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#visibility}
		 * attribute's value can be found in the {@link #View} array.
		 */
		public static final int View_visibility = 13;
		/**
		 * Attributes that can be used with a ViewGroup. 
		 */
		public static final int[] ViewGroup = {
			0x7f01006a, 0x7f01006b, 0x7f01006c,
			0x7f01006d, 0x7f01006e, 0x7f01006f,
			0x7f010070, 0x7f010071, 0x7f010072,
			0x7f010073
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#addStatesFromChildren}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_addStatesFromChildren = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#alwaysDrawnWithCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#animateLayoutChanges}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_animateLayoutChanges = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#animationCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_animationCache = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clipChildren}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_clipChildren = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#clipToPadding}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_clipToPadding = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#descendantFocusability}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_descendantFocusability = 8;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#layoutAnimation}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_layoutAnimation = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#persistentDrawingCache}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_persistentDrawingCache = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#splitMotionEvents}
		 * attribute's value can be found in the {@link #ViewGroup} array.
		 */
		public static final int ViewGroup_splitMotionEvents = 9;
		/**
		 * Attributes that can be used with a ViewPagerIndicator. 
		 */
		public static final int[] ViewPagerIndicator = {
			0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016, 0x7f010017, 0x7f010018
		};
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiCirclePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiIconPageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiLinePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiTabPageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiTitlePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.pelnevel.android.IJNYGZ.app.R.attr#vpiUnderlinePageIndicatorStyle}
		 * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		 */
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
}
